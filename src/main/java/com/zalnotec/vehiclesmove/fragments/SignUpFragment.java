/*
 * Registration step between PassengerNameFragment and RegistrationScreen2: it loads stored sign-up
 * values into fields and tries to get a location fix. Its two image buttons move back or forward
 * in the shared registration container. A latitude and longitude of exactly 0.0 mean no fix yet.
 * The fix is read again in linkViews, on each forward tap and in onResume. linkViews needs context
 * set first, because it builds the GPSTracker from it.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.GPSTracker;
import com.zalnotec.vehiclesmove.universal.Utils;

/**
 * Handles both image buttons through one onClick, keyed by view id.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {

    private View fragment_view;
    private String str_phone, country_code;
    private ProgressDialog progressDialog;
    private ImageView iv_btn_next, iv_back_btn;
    private String str_password, str_email;
    private String RegistrationID;
    private String lname, fname;
    private String from_fb, user_fb_id;
    private Context context;

    /**
     * 0.0 for both coordinates is the "no fix yet" value that each retry tests for.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private GPSTracker gps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_push_notification, container, false);
        progressDialog = new ProgressDialog(getActivity());
        context = getActivity();
        str_password = Utils.getPreferences("str_password", context);
        str_phone = Utils.getPreferences("str_phone", context);
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        country_code = Utils.getPreferences("country_code", context);
        fname = Utils.getPreferences("fname", context);
        lname = Utils.getPreferences("lname", context);
        str_email = Utils.getPreferences("str_email", context);
        from_fb = Utils.getPreferences("from_fb", context);
        user_fb_id = Utils.getPreferences("user_fb_id", context);

        Utils.getPreferences("first_name", context);
        Utils.getPreferences("last_name", context);
        Utils.getPreferences("username", context);
        linkViews();

        return fragment_view;
    }

    private void linkViews() {

        // Built from context, so the preference reads in onCreateView must set context before
        // linkViews runs.
        gps = new GPSTracker(context);

        // Check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gps.showSettingsAlert();
        }
        // When the first read gave 0,0 or no reading was made, the tracker is asked once more; if
        // it still reports 0,0 the value stays the "no fix" value.
        if (latitude == 0.0 && longitude == 0.0) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }


        iv_btn_next = fragment_view.findViewById(R.id.iv_btn_next);
        iv_back_btn = fragment_view.findViewById(R.id.iv_back_btn);

        iv_btn_next.setOnClickListener(this);
        iv_back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                showPreviousScreen();
                break;
            case R.id.iv_btn_next:

                // Retries the fix before leaving, in case it arrived after the screen opened.
                if (latitude == 0.0 && longitude == 0.0) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                }

                // Both branches open RegistrationScreen2, so the value of from_fb does not change
                // the destination.
                if (from_fb.equalsIgnoreCase("true")) {
                    showRegistrationScreen2();

                } else {

                    showRegistrationScreen2();

                }
                break;
        }

    }

    private void showPreviousScreen() {
        // Replaces the same container RegistrationScreen2 uses, so moving back and forth swaps one
        // step for another without a back stack entry.
        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.container_reg_fragments, new PassengerNameFragment());
        fm.commit();
    }

    private void showRegistrationScreen2() {

        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.container_reg_fragments, new RegistrationScreen2());
        fm.commit();

    }


    @Override
    public void onResume() {
        super.onResume();
        // gps is created in onCreateView before the first resume, so each return to this screen
        // can retry the fix while it is still 0,0.
        if (latitude == 0.0 && longitude == 0.0) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
    }


}
