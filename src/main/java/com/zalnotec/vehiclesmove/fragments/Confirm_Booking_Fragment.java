/*
 * Shows the pick-up and drop-off addresses saved in preferences and hands the choice of a new
 * place to PlacesFragment. The static flag is the only link between the two screens: onClick sets
 * it before the swap, and both addresses are read again each time this view is built. That re-read
 * is what makes a place saved while PlacesFragment was showing appear when this screen returns.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;

/**
 * Booking home: the saved pick-up and drop-off addresses. Tapping either one opens PlacesFragment,
 * which saves the chosen place for the address tapped.
 */
public class Confirm_Booking_Fragment extends Fragment implements View.OnClickListener {

    /**
     * True while PlacesFragment is choosing the pick-up place, false for the drop-off place.
     */
    public static boolean isFromPickUpLocation;

    private View fragment_view;
    private Context context;
    private TextView tv_pick_up_location, tv_drop_off_location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_confirm_booking, container, false);
        context = getActivity();
        linkViews();
        return fragment_view;
    }

    /**
     * Must run after the inflate in onCreateView, since it looks views up in fragment_view and
     * reads preferences through context.
     */
    private void linkViews() {
        tv_pick_up_location = fragment_view.findViewById(R.id.tv_pick_up_location);
        tv_drop_off_location = fragment_view.findViewById(R.id.tv_drop_off_location);
        tv_pick_up_location.setText(Utils.getPreferences("address", context));
        tv_drop_off_location.setText(Utils.getPreferences("drop_address", context));
        tv_pick_up_location.setOnClickListener(this);
        tv_drop_off_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two address views get this listener, so any id other than the pick-up view
        // means the drop-off address. The flag is set before the transaction so it is already in
        // place when PlacesFragment starts.
        isFromPickUpLocation = v.getId() == R.id.tv_pick_up_location;
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_fragments, new PlacesFragment());
        // No back stack entry is added, so coming back to the booking home takes a new replace,
        // which builds a fresh view and re-reads the addresses.
        fragmentTransaction.commit();
    }
}
