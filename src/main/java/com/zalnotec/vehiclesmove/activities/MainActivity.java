/*
 * Starts the screens used after sign-up: on a fresh start it puts Confirm_Booking_Fragment into
 * container_fragments, and the later fragments replace one another in that same container.
 */
package com.zalnotec.vehiclesmove.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.fragments.Confirm_Booking_Fragment;

/**
 * Holds the booking and trip screens in container_fragments, starting with Confirm_Booking_Fragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the screen that was showing, so replacing it
        // again here would throw the user back to the booking home.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_fragments, new Confirm_Booking_Fragment());
            fragmentTransaction.commit();
        }
    }
}
