/*
 * Collects first and last name for the sign-up flow hosted in container_reg_fragments. linkViews
 * binds the two fields and the buttons. When the "from_fb" preference is "true", it prefills the
 * fields from the stored "first_name" and "last_name". The next button requires both fields to be
 * non-empty, joins them with one space into the "name" preference and opens SignUpFragment; back
 * returns to PasswordFragment.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;

public class PassengerNameFragment extends Fragment implements View.OnClickListener {
    private View fragment_view;
    private ImageView iv_btn_next, iv_back_btn;
    private EditText et_fname, et_lname;
    private Context context;

    public PassengerNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_passenger_name, container, false);
        // The context is taken from the host activity before linkViews, which passes it to every
        // preference read.
        context = getActivity();
        linkViews();
        return fragment_view;
    }

    private void linkViews() {
        et_fname = fragment_view.findViewById(R.id.et_fname);
        et_lname = fragment_view.findViewById(R.id.et_lname);
        iv_btn_next = fragment_view.findViewById(R.id.iv_btn_next);
        iv_back_btn = fragment_view.findViewById(R.id.iv_back_btn);
        String from_fb = Utils.getPreferences("from_fb", context);
        String userid_fb = Utils.getPreferences("user_fb_id", context);
        String first_name = Utils.getPreferences("first_name", context);
        String last_name = Utils.getPreferences("last_name", context);
        String email = Utils.getPreferences("username", context);
        // Prefill happens only on the "from_fb" path; otherwise both fields keep whatever the
        // layout inflates with.
        if (from_fb.equalsIgnoreCase("true")) {
            et_fname.setText(first_name);
            et_lname.setText(last_name);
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
                String str_fname = et_fname.getText().toString();
                String str_lname = et_lname.getText().toString();
                // TextUtils.isEmpty treats only the empty string as missing, so a name made of
                // spaces passes. The first-name check runs first, so when both fields are empty
                // only the first-name toast appears.
                if (TextUtils.isEmpty(str_fname)) {
                    Utils.showToast(context, "please enter first name");
                    return;
                } else if (TextUtils.isEmpty(str_lname)) {
                    Utils.showToast(context, "please enter last name");
                    return;
                } else {
                    // Only the joined string is stored; for example "Ali" and "Khan" become "Ali
                    // Khan", and the two parts are not kept separately.
                    Utils.savePreferences("name", str_fname + " " + str_lname, context);
                    showSignUpFragment();
                }
                break;
        }
    }

    private void showPreviousScreen() {
        // Back goes to PasswordFragment because PasswordFragment's next button is what opens this
        // screen.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PasswordFragment());
        fragmentTransaction.commit();
    }

    private void showSignUpFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new SignUpFragment());
        fragmentTransaction.commit();
    }


}
