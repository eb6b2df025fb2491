/*
 * Incoming-request screen: it loops the default ringtone and runs a 15-second countdown, shown as
 * a number and a circular progress bar. Accepting replaces the screen with OfferAcceptedFragment.
 * The SOS button restarts MainActivity with a "rejected" status, and the timeout or the back key
 * restarts it without one. media_player and count_down_timer are shared by every exit path and by
 * onPause, which stop them. onDestroyView releases the player. initialization must run before
 * startRequestTimer, because the timer writes to views found there.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.activities.MainActivity;
import com.github.pavlospt.CircleView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class RequestScreen extends Fragment implements View.OnClickListener {

    private View fragment_view;
    private Context context;
    private String registration_id, request_id;
    private TextView tv_name;
    private String sendNotification = "false";
    private CountDownTimer count_down_timer;
    private boolean is_booking_expired = false;
    private boolean is_btn_accept_pressed = false;
    private boolean is_btn_reject_pressed = false;
    private Button btn_save, btn_sos;
    private CircleView tv_timer_value;
    private CircularProgressBar circular_progressbar;
    private MediaPlayer media_player;
    String user_id;
    String phone1, phone2;
    String message = "Assalam-o-Alaikum! /n it is an emergency message. Accident is detected by Accident detection system! /n Feel free to come here:)";
    ProgressDialog progressDialog;
    private Button btn_accept, btn_decline;
    private String driver_id;
    private TextView tv_drop_off_location, tv_pick_up_location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_request_screen, container, false);
        context = getActivity();
        initialization();
        // Started as soon as the view exists, so the countdown and ringtone begin when the screen
        // is built and again each time the view is recreated.
        startRequestTimer();
        return fragment_view;
    }

    @Override
    public void onClick(View v) {

        // The null checks let this run before the timer exists, after onFinish has cleared it, or
        // when no ringtone could be loaded.
        if (count_down_timer != null) {
            count_down_timer.cancel();
        }
        if (media_player != null) if (media_player.isPlaying()) {
            media_player.stop();
        }
    }

    private void initialization() {
        tv_name = fragment_view.findViewById(R.id.tv_name);
        tv_timer_value = fragment_view.findViewById(R.id.tv_timer_value);
        circular_progressbar = fragment_view.findViewById(R.id.circular_progressbar);
        btn_sos = fragment_view.findViewById(R.id.btn_sos);
        btn_save = fragment_view.findViewById(R.id.btn_save);


        // Without arguments the label keeps its layout text; a bundle lacking "name" shows "null",
        // because the concatenation turns the null into text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String name = bundle.getString("name");
            tv_name.setText("" + name);

        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "You have accepted invitation", Toast.LENGTH_SHORT).show();
                if (media_player != null) if (media_player.isPlaying()) {
                    media_player.stop();
                }
                // Cancelling before the replace keeps onFinish from later starting MainActivity
                // over the accepted screen.
                count_down_timer.cancel();
                FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.container_fragments, new OfferAcceptedFragment());
                fm.commit();
            }
        });
        btn_sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (media_player != null) if (media_player.isPlaying()) {
                    media_player.stop();
                }

                // Cancelled for the same reason, so a timeout cannot launch a second MainActivity
                // after this one.
                count_down_timer.cancel();

                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only this path adds the status extra; the timeout and back-key paths start
                // MainActivity without it.
                intent.putExtra("status", "rejected");
                startActivity(intent);
                getActivity().finish();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is reinstalled on every resume, because the view can lose focus while
        // the fragment is paused.
        onBackPress();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (media_player != null) if (media_player.isPlaying()) {
                media_player.stop();
            }

            // The catch also absorbs the NullPointerException from cancel() once onFinish has set
            // the timer field to null.
            count_down_timer.cancel();

        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The exits only stop the ringtone; its player is let go with the view.
        if (media_player != null) {
            media_player.release();
        }
    }

    private void onBackPress() {
        if (getView() == null) {
            return;
        }
        // A view receives key events only when it can take focus and holds it, so both calls must
        // come before the listener is useful.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of back is consumed, so the key-down and all other keys return
                // false and keep their normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

    }

    private void startRequestTimer() {

        // A one-element array lets the anonymous timer update the running total, which a captured
        // local could not.
        final float[] progress_bar_count = {0f};
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        media_player = MediaPlayer.create(getActivity(), uri);
        // create gives null when the device has no ringtone that it can load.
        if (media_player != null) {
            media_player.setLooping(true);
            media_player.start();
        }

        // 15000 ms in total with a tick about every 1000 ms, giving the displayed countdown from
        // 15 toward 1.
        count_down_timer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_timer_value.setTitleText(millisUntilFinished / 1000 + "");
                // Each tick adds 6.6, so about 15 ticks reach roughly 99; onFinish then sets
                // exactly 100.
                circular_progressbar.setProgress(progress_bar_count[0] = (float) (progress_bar_count[0] + 6.6));
                Log.d("hantash_clock_timer", "Progress Bar Value: " + progress_bar_count[0]);

            }

            public void onFinish() {
                // Clearing the field makes the check below pass and lets later null checks see
                // that the timer is done.
                count_down_timer = null;
                circular_progressbar.setProgress(100);
                Log.d("hantash_clock_timer", "Progress Bar Value: " + progress_bar_count[0]);
                tv_timer_value.setTitleText("0");

                if (media_player != null) if (media_player.isPlaying()) {
                    media_player.stop();
                }


                if (count_down_timer == null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

        };

        // The field was just assigned, so this branch runs: it resets the number, the bar and the
        // counter, then starts the timer.
        if (count_down_timer != null) {
            count_down_timer.cancel();
            tv_timer_value.setTitleText("15");
            circular_progressbar.setProgress(0);
            progress_bar_count[0] = 0;
            count_down_timer.start();
        } else {
            tv_timer_value.setTitleText("15");
            count_down_timer.start();
        }
    }


}
