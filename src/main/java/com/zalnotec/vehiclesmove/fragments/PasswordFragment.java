/*
 * Collects the account password between the email and name steps of the sign-up flow in
 * container_reg_fragments. The next button accepts any text of seven or more characters, stores it
 * under both "str_password" and "password", and opens PassengerNameFragment. Shorter input only
 * shows a toast and stays on the screen. Back returns to PassengerEmailFragment.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;

public class PasswordFragment extends Fragment implements View.OnClickListener {
    private View fragment_view;
    private ImageView iv_btn_next, iv_back_btn;
    /**
     * Bound as a TextView, which is all getText needs; an EditText in the layout fits here because
     * EditText extends TextView.
     */
    private TextView et_password;
    private Context context;

    public PasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_password, container, false);
        context = getActivity();
        linkViews();
        return fragment_view;
    }

    private void linkViews() {
        iv_btn_next = fragment_view.findViewById(R.id.iv_btn_next);
        iv_back_btn = fragment_view.findViewById(R.id.iv_back_btn);
        et_password = fragment_view.findViewById(R.id.et_password);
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
                String str_pass = et_password.getText().toString();
                // Strength is judged by length alone: "abc1234" (7 characters) passes and "abc123"
                // (6) is rejected, whatever the characters are.
                if (str_pass.length() < 7) {
                    Utils.showToast(context, "please enter strong password");
                } else {
                    // The same value goes under two keys, so code reading either key sees it.
                    // Changing only one of these writes would leave the two keys different.
                    Utils.savePreferences("str_password", str_pass, context);
                    Utils.savePreferences("password", str_pass, context);
                    showPassengerNameFragment();
                }
                break;
        }
    }

    private void showPreviousScreen() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerEmailFragment());
        fragmentTransaction.commit();
    }

    private void showPassengerNameFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PassengerNameFragment());
        fragmentTransaction.commit();
    }


}
