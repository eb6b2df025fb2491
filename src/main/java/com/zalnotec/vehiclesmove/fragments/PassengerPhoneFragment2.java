/*
 * Takes the passenger's mobile number, validates it and issues a four-digit one-time code before
 * moving to PinEntryFragment. On a valid number, sendCodeAndShowPinEntryFragment generates the
 * code with SecureRandom and broadcasts it within the app package under the "unique_name" action.
 * It also stores the code under "otp", swaps in PinEntryFragment and posts a local notification
 * showing the code through NotificationHelper. The number is saved under "phone" only after that
 * call returns. Back leads to PassengerPhoneFragment.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.activities.WelcomeActivity;
import com.zalnotec.vehiclesmove.universal.NotificationHelper;
import com.zalnotec.vehiclesmove.universal.Utils;

import java.security.SecureRandom;
import java.util.Random;

public class PassengerPhoneFragment2 extends Fragment implements View.OnClickListener {
    private View fragment_view;
    private ImageView iv_btn_next, iv_back_btn;
    private EditText et_phone;
    private Context context;
    private String RegistrationID;
    private ProgressDialog progressDialog;

    public PassengerPhoneFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.register_number_activity2, container, false);
        context = getActivity();
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        linkViews();
        return fragment_view;
    }

    private void linkViews() {
        progressDialog = new ProgressDialog(context);
        et_phone = fragment_view.findViewById(R.id.et_phone);
        iv_btn_next = fragment_view.findViewById(R.id.iv_btn_next);
        iv_back_btn = fragment_view.findViewById(R.id.iv_back_btn);
        String from_fb = Utils.getPreferences("from_fb", context);
        String userid_fb = Utils.getPreferences("user_fb_id", context);
        String first_name = Utils.getPreferences("first_name", context);
        String last_name = Utils.getPreferences("last_name", context);
        String email = Utils.getPreferences("username", context);
        if (from_fb.equalsIgnoreCase("true")) {
            et_phone.setText(email);
        }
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
                String phone = et_phone.getText().toString();
                // The checks run in order, length first and then prefix. "0300123" (7 characters)
                // fails on length, "12345678901" fails on the "03" prefix, and "03001234567"
                // passes. Any text of 11 or more characters that starts with "03" is accepted,
                // longer input included.
                if (phone.length() < 11) {
                    Utils.showToast(context, "please enter your cell number");
                    et_phone.setError("please enter your cell number");
                    return;
                } else if (!phone.startsWith("03")) {
                    et_phone.setError("Number should be from pk only");
                    Utils.showToast(context, "Number should be from pk only");
                } else {
                    // The code is sent and the transaction committed before the phone is saved.
                    // Because commit only schedules the change, the number is stored before
                    // PinEntryFragment's view is created.
                    sendCodeAndShowPinEntryFragment();
                    Utils.savePreferences("phone", phone, context);
                }
                break;
        }
    }

    private void showPreviousScreen() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerPhoneFragment());
        fragmentTransaction.commit();
    }


    private void sendCodeAndShowPinEntryFragment() {
        // nextInt(10000) yields 0 to 9999, and %04d left-pads with zeros, so 42 becomes "0042" and
        // every code has exactly four characters.
        SecureRandom rand = new SecureRandom();
        int rand_int = rand.nextInt(10000);
        String otp_code = String.format("%04d", rand_int);
        // setPackage limits delivery to receivers in this app's own package. "CANCELLED" is sent
        // as the string "false", not a boolean, so a receiver must read it with getStringExtra.
        Intent intent = new Intent("unique_name");
        intent.setPackage(context.getPackageName());
        intent.putExtra("CANCELLED", "false");
        intent.putExtra("otp", otp_code);
        context.sendBroadcast(intent);
        // The code is also written to preferences, so a later step can read it whether or not a
        // receiver got the broadcast.
        Utils.savePreferences("otp", otp_code, context);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PinEntryFragment());
        fragmentTransaction.commit();
        // The notification is posted after commit, and getActivity() is still valid because commit
        // has only scheduled this fragment's removal.
        createNotification("Zalnotec", "Your OTP code is " + otp_code, "OTP");
    }

    /**
     * Posts with the fixed id 0, so each call replaces any notification this method posted earlier
     * instead of adding another.
     */
    private void sendNotification2(String title, String body, String value) {
        Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.w("TYPE_RINGTONE", "TYPE_RINGTONExxxxxxxxx ");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
        builder.setSmallIcon(getNotificationIcon());
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setSound(mUri);
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, builder.build());
    }

    private int getNotificationIcon() {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.logo;
        }
        return R.drawable.logo;
    }

    private void createNotification(String title, String message, String isFrom) {
        Random rand = new Random();
        // nextInt(9999980) yields 0 to 9999979, and adding 20 gives 20 to 9999999, so ids never
        // fall below 20 and each code usually gets its own notification slot.
        int notification_id = rand.nextInt(9999980);
        notification_id = notification_id + 20;
        Intent dialogIntent = new Intent(getActivity(), WelcomeActivity.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Setting the title as the action makes the intent distinct by action. With request code 0
        // and FLAG_ONE_SHOT, the PendingIntent can be fired once, opening WelcomeActivity and
        // clearing the activities above it.
        dialogIntent.setAction(title);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, dialogIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationHelper.sendNotification1(getActivity().getApplicationContext(), notification_id, title,
                message, pendingIntent);
    }
}
