/*
 * Shows the payment confirmation screen with one rate button, which replaces the content of
 * container_fragments with RatingFragment. The fragment keeps no payment data of its own; it only
 * inflates fragment_pyment_confirmation and wires that button. It works in the same container that
 * PayNowFragment uses to open it.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;

public class PaymentConfirmationFragment extends Fragment implements View.OnClickListener {
    private View fragment_view;
    private Button btn_rate;
    private Context context;

    public PaymentConfirmationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_pyment_confirmation, container, false);
        context = getActivity();
        linkViews();
        return fragment_view;
    }

    private void linkViews() {
        btn_rate = fragment_view.findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate:
                // The replace is not added to the back stack, so once RatingFragment is shown the
                // system back button does not return to this confirmation.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_fragments, new RatingFragment());
                fragmentTransaction.commit();
                break;
        }
    }
}
