/*
 * Checks a four-digit code typed by the user against the one held in str_otp and, on a match,
 * moves registration on to PassengerEmailFragment. The expected code and the phone number are read
 * from preferences when the view is built. A broadcast receiver registered in onResume can later
 * replace str_otp with a newly sent code. A code is submitted either by the next button or
 * automatically when the PinView reports completion, and both paths compare case-insensitively
 * against the same static field. The back button returns to PassengerPhoneFragment2.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;
import com.dpizarro.pinview.library.PinView;

public class PinEntryFragment extends Fragment implements View.OnClickListener, PinView.OnCompleteListener {

    private View fragment_view;
    private Button text_resend_code;
    private CountDownTimer count_down_timer;
    int counter;
    private TextView tv_passenger_no;
    private ImageView iv_btn_next, iv_back_btn;
    private String str_phone , country_code;
    private PinView pin_view;
    /**
     * Static, so the value is shared by every instance and outlives this fragment being recreated;
     * both the preference read and the receiver write it.
     */
    public static String str_otp;
    private Context context;
    private String RegistrationID;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_pin_entry, container, false);
        context = getActivity();
        linkViews();

        return fragment_view;
    }


    private void linkViews() {

        progressDialog = new ProgressDialog(context);
        iv_btn_next = fragment_view.findViewById(R.id.iv_btn_next);
        iv_back_btn= fragment_view.findViewById(R.id.iv_back_btn);
        text_resend_code= fragment_view.findViewById(R.id.text_resend_code);
        tv_passenger_no= fragment_view.findViewById(R.id.tv_passenger_no);
        pin_view= fragment_view.findViewById(R.id.pinView);

        // Whatever was saved under "otp" becomes the expected code and stays so until a broadcast
        // replaces it.
        str_otp = Utils.getPreferences("otp", context);
        str_phone = Utils.getPreferences("phone", context);
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        country_code = Utils.getPreferences("country_code", context);

        text_resend_code.setOnClickListener(this);
        iv_btn_next.setOnClickListener(this);
        iv_back_btn.setOnClickListener(this);
        pin_view.setOnCompleteListener(this);

        tv_passenger_no.setText("Enter the 4-digit code sent to you at " + str_phone);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back_btn:

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerPhoneFragment2());
                fragmentTransaction.commit();
                break;

            case R.id.iv_btn_next:

                String str_otp_pin_view =  pin_view.getPinResults();

                // The checks run in order, so an empty entry is reported before a missing server
                // code, and a null or empty str_otp is caught before equalsIgnoreCase is called on
                // it.
                if (TextUtils.isEmpty(str_otp_pin_view)) {
                    Utils.showToast(context, "Please enter pin code");
                } else if (TextUtils.isEmpty(str_otp)) {
                    Utils.showToast(context, "no code received from server yet");
                } else if (!str_otp.equalsIgnoreCase(str_otp_pin_view)) {
                    Utils.showToast(context, "OTP code does not match");
                } else {
                    showPassengerEmailFragment();
                }

                break;

            case R.id.text_resend_code:
                Utils.showToast(context , "sending new code ");
                break;
        }
    }


    private void showPassengerEmailFragment(){

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerEmailFragment());
        fragmentTransaction.commit();

    }


    /**
     * Counts ticks of a 20-second timer that fires every second and shows each count through
     * Utils.showToastTest. Because counter is a field, it keeps growing across timers unless
     * onFinish sees more than 17 ticks and resets it along with the timer reference.
     */
    private void startTimer(){

        count_down_timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long l) {

                counter++;
                Utils.showToastTest(context, counter+"");
            }

            @Override
            public void onFinish() {

                if (counter > 17 ){

                    count_down_timer = null;
                    counter = 0;
                }
            }
        }.start();
    }


    /**
     * Called by the PinView once every digit is filled in; it compares directly, without the empty
     * checks that the next button performs.
     */
    @Override
    public void onComplete(boolean completed, String pinResults) {

        if (str_otp.equalsIgnoreCase(pinResults)){

            showPassengerEmailFragment();
        } else {

            Utils.showToast(context, "OTP code does not match");
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Cancelling on pause stops ticks from reaching a fragment that is no longer shown, and
        // clearing the reference lets a later timer start fresh.
        try {
            if (count_down_timer != null){
                count_down_timer.cancel();
                count_down_timer = null;
            }
        } catch (Exception exc){
            exc.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not currently registered, so that
            // exception is swallowed here.
            context.unregisterReceiver(mMessageReceiver);
        } catch (Exception exc){

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app, and the
        // sender must use the same "unique_name" action for the code to arrive.
        ContextCompat.registerReceiver(context, mMessageReceiver, new IntentFilter("unique_name"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an "otp" extra sets str_otp to null, which the next-button checks
            // then report as no code received.
            str_otp = intent.getStringExtra("otp");
            Log.d( "new_otp" , str_otp);
        }
    };

}
