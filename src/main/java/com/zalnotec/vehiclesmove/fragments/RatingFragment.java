/*
 * Collects a star rating and three text answers and then returns the user to MainActivity. The
 * RatingBar listener keeps the latest star value in str_ratings as a string. The submit button
 * reads the three EditTexts and checks them one at a time, and only when all three are non-empty
 * does it call showMainScreen. The back key leads to the same showMainScreen, so leaving by back
 * skips the checks. The values read are held in fields only, and nothing here sends or saves them.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.activities.MainActivity;
import com.github.pavlospt.CircleView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class RatingFragment extends Fragment {

    private View fragment_view;
    private Context context;
    ProgressDialog progressDialog;
    private Button btn_sos, btn_accept;
    private TextView tv_name;
    private TextView tv_pick_up_location, tv_drop_off_location;
    private CircleView tv_timer_value;
    private CircularProgressBar circular_progressbar;
    private Button btn_decline;
    private String request_id, driver_id, registration_id;
    private RatingBar ratingBar;
    private Button btn_submit;
    private CountDownTimer count_down_timer;
    private boolean is_btn_accept_pressed = false;
    private boolean is_btn_reject_pressed = false;
    private MediaPlayer media_player;
    private String sendNotification = "false";
    private boolean is_booking_expired = false;
    private EditText et_same_person, et_tool, et_vehicle;
    String str_same_person,str_tool,str_vehicle, str_ratings;
    String phone1 , phone2, user_id;
    String message = "Assalam-o-Alaikum! /n it is an emergency message. Accident is detected by Accident detection system! /n Feel free to come here:)";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.rating_fragment, container, false);
        context = getActivity();
        linkViews();
        return fragment_view;
    }

    private void linkViews() {

        btn_submit = fragment_view.findViewById(R.id.btn_submit);
        et_same_person = fragment_view.findViewById(R.id.et_same_person);
        et_tool = fragment_view.findViewById(R.id.et_tool);
        et_vehicle = fragment_view.findViewById(R.id.et_vehicle);
        ratingBar = fragment_view.findViewById(R.id.ratingBar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                // The float is kept as text, so three and a half stars becomes "3.5"; the field
                // stays null until the user first changes the rating.
                str_ratings = String.valueOf(v);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each box is re-read on every tap, so edits made after a failed attempt are seen.
                str_same_person = et_same_person.getText().toString();
                str_tool = et_tool.getText().toString();
                str_vehicle = et_vehicle.getText().toString();

                //text must not be empty
                if (TextUtils.isEmpty(str_same_person)) {
                    // Only the first empty box is marked on each tap; for example, with the tool
                    // and vehicle boxes both empty, only et_tool gets an error, and et_vehicle is
                    // flagged on a later tap once the tool box is filled. The rating is not part
                    // of this check.
                    et_same_person.setError("Please fill this box");
                } else if (TextUtils.isEmpty(str_tool)) {
                    et_tool.setError("Please fill this box");
                } else if (TextUtils.isEmpty(str_vehicle)) {
                    et_vehicle.setError("Please fill this box");
                } else {
                    showMainScreen();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        onBackPress();
    }


    private void onBackPress(){

        if( getView() ==  null ){
            return;
        }

        getView().setFocusableInTouchMode( true );
        getView().requestFocus();
        getView().setOnKeyListener( (view, keyCode, keyEvent) -> {

            // Acting only on ACTION_UP keeps one back press from starting MainActivity twice, and
            // returning true stops the default back handling.
            if( keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){

                showMainScreen();

                return true;
            }
            return false;
        } );
    }

    /**
     * Shared by submit and back so both exits leave the same way: a new MainActivity intent with
     * the clear-top and clear-task flags, started from the host activity's context.
     */
    private void showMainScreen(){

        Intent main_intent = new Intent(context, MainActivity.class);
        main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main_intent);
    }
}
