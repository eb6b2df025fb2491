/*
 * Shows a payment-method choice screen whose card, PayPal and skip entries all lead to the same
 * next step. The layout is inflated once, and its three clickable views are found and wired to
 * this fragment as their shared click listener. onClick then sends every one of them to a single
 * transaction that swaps SignUpFragment into the registration container. No choice is stored, so
 * which entry was tapped changes nothing beyond the navigation.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;

public class PaymentMethodsFragment extends Fragment implements View.OnClickListener{

    private View fragment_view;
    private RelativeLayout rv_card,rv_paypal;
    private TextView tv_skip;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragment_view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        linkViews();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment_view.getWindowToken(), 0);

        return fragment_view;
    }


    private void linkViews() {

        rv_card = fragment_view.findViewById(R.id.container_card);
        rv_paypal = fragment_view.findViewById(R.id.container_paypal);
        tv_skip = fragment_view.findViewById(R.id.tv_skip);

        rv_card.setOnClickListener(this);
        rv_paypal.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.container_card:

                showSignUpFragment();
                break;

            case R.id.container_paypal:

                showSignUpFragment();
                break;

            case R.id.tv_skip:
                showSignUpFragment();
                break;
        }
    }


    /**
     * Replaces whatever occupies container_reg_fragments without adding to the back stack, so the
     * back key does not return to this screen.
     */
    private void showSignUpFragment(){

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new SignUpFragment());
        fragmentTransaction.commit();
    }
}
