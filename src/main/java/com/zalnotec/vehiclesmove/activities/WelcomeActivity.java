/*
 * Chooses at launch between the app and sign-up by reading the login flag from preferences, which
 * a successful registration reply sets to true. The sign-up fragments then replace one another in
 * container_reg_fragments, starting from the phone screen.
 */
package com.zalnotec.vehiclesmove.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.fragments.PassengerPhoneFragment;
import com.zalnotec.vehiclesmove.universal.Constants;
import com.zalnotec.vehiclesmove.universal.Utils;

/**
 * Launcher. A signed-up user goes straight on to MainActivity; anyone else starts the sign-up
 * screens in container_reg_fragments.
 */
public class WelcomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The match ignores case, so only a stored true in any case skips sign-up; an unset or
        // cleared flag leads to the phone screen.
        if (Utils.getPreferences(Constants.KEY_ISLOGIN, this).equalsIgnoreCase("true")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning keeps the finishing activity from inflating its layout or adding the phone
            // screen.
            return;
        }
        setContentView(R.layout.activity_welcome);
        // Only a fresh start adds the phone screen; a recreated activity keeps whatever sign-up
        // step was showing.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerPhoneFragment());
            fragmentTransaction.commit();
        }
    }
}
