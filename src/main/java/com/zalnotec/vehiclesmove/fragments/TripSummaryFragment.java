/*
 * Shows the trip-summary screen and hands off to payment. onCreateView inflates the layout and
 * reads the request id, registration id and passenger id from default shared preferences through
 * Utils.getPreferences. It then calls linkViews, which binds the views, sets the insurance label
 * from the stored "insurance" value and registers this fragment as the pay button's click
 * listener. A click replaces whatever occupies container_fragments with a new PayNowFragment. The
 * context field is set before linkViews runs, because linkViews needs it to read preferences.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;

import java.util.Locale;

public class TripSummaryFragment extends Fragment implements View.OnClickListener {


    private View fragment_view;
    private Context context;
    private TextView tv_passenger_name;
    private TextView tv_trip_start_time;
    private TextView tv_trip_end_time;
    private TextView tv_pick_up_name;
    private TextView tv_drop_off_name;
    private TextView tv_base_fare;
    private TextView tv_duration;
    private TextView tv_distance;
    private TextView tv_sub_total;
    private TextView tv_amount_due;
    private TextView tv_final_rate;
    private TextView tv_duration_2;
    private TextView tv_distance_2;
    private TextView tv_vehicle_name;
    private ImageView iv_map_static_trip_summary;
    private Button btn_pay_now;
    private TextView tv_insurance;
    /**
     * These three are filled from preferences on each onCreateView; a missing key leaves an empty
     * string, not null.
     */
    private String passenger_id;
    private String RegistrationID;
    private String reqID;
    String amount_due;
    double base_fare;
    String distance_str;
    double helpers_fare;
    String sub_total;

    public TripSummaryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_trip_hant, container, false);
        // This must precede linkViews, which passes context to Utils.getPreferences; getActivity
        // is non-null only while the fragment is attached.
        context = getActivity();
        reqID = Utils.getPreferences("reqID", context);
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        passenger_id = Utils.getPreferences("passenger_id", context);
        linkViews();
        return fragment_view;
    }


    private void linkViews() {
        tv_insurance = fragment_view.findViewById(R.id.tv_insurance);
        tv_passenger_name = fragment_view.findViewById(R.id.tv_passenger_name);
        tv_trip_start_time = fragment_view.findViewById(R.id.tv_trip_start_time);
        tv_trip_end_time = fragment_view.findViewById(R.id.tv_trip_end_time);
        tv_pick_up_name = fragment_view.findViewById(R.id.tv_pick_up_name);
        tv_drop_off_name = fragment_view.findViewById(R.id.tv_drop_off_name);
        tv_base_fare = fragment_view.findViewById(R.id.tv_base_fare);
        tv_duration = fragment_view.findViewById(R.id.tv_duration);
        tv_distance = fragment_view.findViewById(R.id.tv_distance);
        tv_sub_total = fragment_view.findViewById(R.id.tv_sub_total);
        tv_amount_due = fragment_view.findViewById(R.id.tv_amount_due);
        tv_final_rate = fragment_view.findViewById(R.id.tv_final_rate);
        tv_duration_2 = fragment_view.findViewById(R.id.tv_duration_2);
        tv_distance_2 = fragment_view.findViewById(R.id.tv_distance_2);
        tv_vehicle_name = fragment_view.findViewById(R.id.tv_van_name);
        iv_map_static_trip_summary = fragment_view.findViewById(R.id.iv_map_static_trip_summary);
        btn_pay_now = fragment_view.findViewById(R.id.btn_pay_now);

        // This is a substring test on the stored text, so any value containing the phrase shows
        // "free". A missing key yields "", which never contains it, so the label falls back to
        // "£10.00".
        if (Utils.getPreferences("insurance", context).contains("Standrd £500*")) {
            tv_insurance.setText("free");
        } else
            tv_insurance.setText("£10.00");


        // Because the fragment itself is the listener, onClick ignores which view was tapped; only
        // this button is registered, so every click starts payment.
        btn_pay_now.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showPayNowFragment();
    }

    public void showPayNowFragment() {
        // The fragment must still be attached when this runs, or getActivity returns null. The
        // replace removes this fragment from container_fragments, so its views are gone
        // afterwards.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_fragments, new PayNowFragment());
        transaction.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Formats a minute count for display: 45 gives "45 min", 60 gives "1 hr" and 125 gives h=2,
     * m=5 and so "2 hr 05 min". 120 takes the last branch and gives "2 hr 00 min". A negative
     * value falls into the first branch, so -5 gives "-5 min".
     */
    private String convertMinuteToHour(int time_in_minutes) {
        String hr_min;
        if (time_in_minutes < 60)
            hr_min = time_in_minutes + " min";
        else if (time_in_minutes == 60)
            hr_min = "1 hr";
        else {
            int h = time_in_minutes / 60;
            int m = time_in_minutes % 60;

            // %02d zero-pads the minutes to two digits, and the default locale decides which digit
            // characters are used.
            hr_min = String.format(Locale.getDefault(), "%d hr %02d min", h, m);
        }
        return hr_min;

    }
}
