/*
 * One-button screen in container_fragments whose listener, registered on the view made in
 * onCreateView, swaps it for TripSummaryFragment. The swap adds no back stack entry, so Back does
 * not return here.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;

/**
 * Shown once the request is accepted. Its button, pressed when the trip is over, opens
 * TripSummaryFragment.
 */
public class OfferAcceptedFragment extends Fragment implements View.OnClickListener {

    private View fragment_view;
    private Button btn_trip_over;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_offer_accepted, container, false);
        btn_trip_over = fragment_view.findViewById(R.id.btn_trip_over);
        btn_trip_over.setOnClickListener(this);
        return fragment_view;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is used without a check, so the click only works while the fragment is
        // attached.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_fragments, new TripSummaryFragment());
        fragmentTransaction.commit();
    }
}
