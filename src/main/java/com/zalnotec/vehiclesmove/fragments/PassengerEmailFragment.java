/*
 * Collects the passenger's email as one step of a sign-up flow that swaps fragments inside
 * container_reg_fragments. onCreateView inflates the layout and reads the stored RegistrationID,
 * then linkViews wires the views. When the "from_fb" preference is "true", linkViews prefills the
 * field from the "username" preference. The next button checks only for an "@", then stores the
 * text under "email" and moves on to PasswordFragment; back returns to PinEntryFragment. Steps
 * pass data to each other only through Utils preferences, not fragment arguments.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Utils;

public class PassengerEmailFragment extends Fragment implements View.OnClickListener {
    private View fragment_view;
    private ImageView iv_btn_next, iv_back_btn;
    private EditText et_email;
    private Context context;
    private String RegistrationID;
    private ProgressDialog progressDialog;

    public PassengerEmailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_passenger_email, container, false);
        // The context comes from the host activity at this point, so linkViews and the click
        // handlers need onCreateView to have run and the fragment to be attached.
        context = getActivity();
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        linkViews();
        return fragment_view;
    }

    private void linkViews() {
        progressDialog = new ProgressDialog(context);
        et_email = fragment_view.findViewById(R.id.et_email);
        iv_btn_next = fragment_view.findViewById(R.id.iv_btn_next);
        iv_back_btn = fragment_view.findViewById(R.id.iv_back_btn);
        String from_fb = Utils.getPreferences("from_fb", context);
        String userid_fb = Utils.getPreferences("user_fb_id", context);
        String first_name = Utils.getPreferences("first_name", context);
        String last_name = Utils.getPreferences("last_name", context);
        String email = Utils.getPreferences("username", context);
        // equalsIgnoreCase is called on the stored value, so this needs Utils.getPreferences to
        // return a non-null string even for a key that was never written.
        if (from_fb.equalsIgnoreCase("true")) {
            et_email.setText(email);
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
                String str_email = et_email.getText().toString();
                // Only the presence of "@" is checked. "a@" passes, while "user.example" is
                // rejected with a toast and the screen stays put.
                if (!str_email.contains("@")) {
                    Utils.showToast(context, "please enter valid email");
                    return;
                } else {
                    // The transaction is committed before the preference write. commit only
                    // schedules the replacement, so the email is still saved before the next
                    // fragment's view is created.
                    showPasswordFragment();
                    Utils.savePreferences("email", str_email, context);
                }

                break;
        }
    }

    private void showPreviousScreen() {
        // The fragment is replaced without addToBackStack, so the system back button does not come
        // back here; the back arrow is the only route to PinEntryFragment.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PinEntryFragment());
        fragmentTransaction.commit();
    }


    private void showPasswordFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_reg_fragments, new PasswordFragment());
        fragmentTransaction.commit();
    }

}
