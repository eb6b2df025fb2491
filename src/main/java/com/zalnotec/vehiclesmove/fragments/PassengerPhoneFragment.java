/*
 * Shows a phone-number screen whose only job is to hand off to PassengerPhoneFragment2, where the
 * number is actually typed and validated. Tapping either the number field or the surrounding
 * layout replaces this fragment in container_reg_fragments with PassengerPhoneFragment2. The
 * stored RegistrationID is read when the view is created. Both taps run the same transaction, so
 * the two routes behave the same.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;

public class PassengerPhoneFragment extends Fragment implements View.OnClickListener {
    private View fragment_view;
    private ImageView iv_btn_next;
    private EditText et_num;
    private Context context;
    private RelativeLayout rel_main;
    private String RegistrationID;
    private ProgressDialog progressDialog;

    public PassengerPhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.register_number_activity, container, false);
        context = getActivity();
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        linkViews();
        return fragment_view;
    }

    private void linkViews() {
        rel_main = fragment_view.findViewById(R.id.rel_main);
        et_num = fragment_view.findViewById(R.id.et_num);
        // Both the root layout and the field get this listener, so a tap anywhere on the form
        // opens the input step.
        rel_main.setOnClickListener(this);
        et_num.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the field is handled as navigation instead of starting text entry here;
            // the typing happens on the next screen.
            case R.id.et_num:
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerPhoneFragment2());
                fragmentTransaction.commit();
                break;
            case R.id.iv_back_btn:
                showPreviousScreen();
                break;
            // This branch does the same as the field branch, with its own transaction object,
            // because each FragmentTransaction can be committed only once.
            case R.id.rel_main:
                FragmentTransaction fragmentTransaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction2.replace(R.id.container_reg_fragments, new PassengerPhoneFragment2());
                fragmentTransaction2.commit();
                break;
        }
    }

    private void showPreviousScreen() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerPhoneFragment());
        fragmentTransaction.commit();
    }


    private void showPayMentsScreens() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PaymentMethodsFragment());
        fragmentTransaction.commit();
    }

}
