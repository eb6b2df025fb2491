/*
 * Shows the amount due for a ride and lets the passenger choose how to pay before opening a
 * confirmation screen. onCreateView wires the views, hides both pay buttons, and reads
 * passenger_id, reqID and sub_total from preferences, then shows sub_total with a pound sign.
 * Tapping any part of the payment selector opens a ListPopupWindow built from getPaymentMethods.
 * Picking an entry updates the selector and reveals one pay button. That button sets payedBy and
 * replaces container_fragments with PaymentConfirmationFragment.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.adapters.PaymentSpinnerAdapter;
import com.zalnotec.vehiclesmove.universal.Utils;

import java.util.ArrayList;

public class PayNowFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View fragment_view;
    private Context context;
    private ListPopupWindow listPopupWindow;
    private RelativeLayout rv_payment_spinner, rv_card_details;
    private ImageView iv_payment_image, iv_payment_arrow;
    private TextView tv_payment_name, tv_payment_value;
    /**
     * Rebuilt each time the popup opens. onItemClick looks items up here by position, so its order
     * must match the adapter's rows.
     */
    private ArrayList<PaymentMethods> payment_lists;
    private Button btn_pay_paypal, btn_pay_cash, btn_pay_card;
    private String RegistrationID;
    private String reqID, passenger_id, sub_total;
    /**
     * Parsed from sub_total in onCreateView; stays 0.0 when the stored text is not a number.
     */
    private double pament_for_paypal;
    private Intent paypa_service_intent;
    private static final int PAYPAL_REQUEST_CODE = 7;
    private String payedBy;
    private String paypal_client_id = "YOUR_PAYPAL_CLIENT_ID";

    public PayNowFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_pay_now, container, false);
        context = getActivity();
        linkViews();
        // Both buttons start hidden, so neither can be pressed until a method is picked in the
        // popup.
        btn_pay_cash.setVisibility(View.GONE);
        btn_pay_paypal.setVisibility(View.GONE);
        RegistrationID = Utils.getPreferences("RegistrationID", context);
        passenger_id = Utils.getPreferences("passenger_id", context);
        reqID = Utils.getPreferences("reqID", context);
        sub_total = Utils.getPreferences("sub_total", context);
        // The stored text is shown as is, with no rounding or formatting; for example "12.50" is
        // displayed as " £12.50".
        tv_payment_value.setText(" £" + sub_total);
        try {
            // A non-numeric sub_total throws NumberFormatException and a null one throws
            // NullPointerException. Both are caught here, leaving pament_for_paypal at 0.0 and the
            // view still returned.
            pament_for_paypal = Double.parseDouble(sub_total);
        } catch (Exception e) {

        }
        return fragment_view;
    }

    private void linkViews() {
        rv_payment_spinner = fragment_view.findViewById(R.id.container_payment_spinner);
        rv_card_details = fragment_view.findViewById(R.id.container_card_detail);
        iv_payment_image = fragment_view.findViewById(R.id.iv_payment_image);
        iv_payment_arrow = fragment_view.findViewById(R.id.iv_spinner_arrow);
        tv_payment_value = fragment_view.findViewById(R.id.tv_payment_value);
        tv_payment_name = fragment_view.findViewById(R.id.tv_payment_name);
        btn_pay_cash = fragment_view.findViewById(R.id.btn_pay_cash);
        btn_pay_paypal = fragment_view.findViewById(R.id.btn_pay_paypal);
        btn_pay_card = fragment_view.findViewById(R.id.btn_pay_card);
        rv_payment_spinner.setOnClickListener(this);
        rv_card_details.setOnClickListener(this);
        iv_payment_image.setOnClickListener(this);
        iv_payment_arrow.setOnClickListener(this);
        tv_payment_name.setOnClickListener(this);
        btn_pay_cash.setOnClickListener(this);
        btn_pay_paypal.setOnClickListener(this);
        btn_pay_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Four separate views open the same popup, so the whole selector row acts as one spinner.
        switch (v.getId()) {
            case R.id.container_payment_spinner:
                showListPopUpMenuPaymentMethods();
                break;
            case R.id.iv_payment_image:
                showListPopUpMenuPaymentMethods();
                break;
            case R.id.iv_spinner_arrow:
                showListPopUpMenuPaymentMethods();
                break;
            case R.id.tv_payment_name:
                showListPopUpMenuPaymentMethods();
                break;
            case R.id.btn_pay_cash:
                // The label is set before the screen change, so it holds the last button pressed.
                payedBy = "Payed via Cash";
                showConfirmationMessage();
                break;
            case R.id.btn_pay_paypal:
                payedBy = "Payed via Paypal";
                showConfirmationMessage();
                break;

        }
    }

    public void showConfirmationMessage() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // This uses container_fragments, not the container_reg_fragments used by the sign-up
        // steps, so it needs a host activity that has that container.
        fragmentTransaction.replace(R.id.container_fragments, new PaymentConfirmationFragment());
        fragmentTransaction.commit();
    }

    // shows the list of payment methods below the payment spinner
    private void showListPopUpMenuPaymentMethods() {
        // A new window is created on every open, and this field is overwritten, so onItemClick
        // always dismisses the most recent window.
        listPopupWindow = new ListPopupWindow(getActivity());
        PaymentSpinnerAdapter paymentSpinnerAdapter = new PaymentSpinnerAdapter(getActivity(), getPaymentMethods());
        listPopupWindow.setAdapter(paymentSpinnerAdapter);
        listPopupWindow.setAnchorView(rv_payment_spinner);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Modal makes the popup take touch input until an item is chosen or it is dismissed from
        // outside.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(this);
        listPopupWindow.show();
    }

    /**
     * Returns the options in a fixed order, "Debit Card" at index 0 and "Cash" at index 1, which
     * the position checks in onItemClick depend on.
     */
    private ArrayList<PaymentMethods> getPaymentMethods() {
        payment_lists = new ArrayList<>();
        payment_lists.add(new PaymentMethods(R.drawable.visa, "Debit Card"));
        payment_lists.add(new PaymentMethods(R.drawable.pkr, "Cash"));
        return payment_lists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
        tv_payment_name.setText(payment_lists.get(position).getPayment_name());
        iv_payment_image.setImageResource(payment_lists.get(position).getPayment_image());
        // Position 0 ("Debit Card") shows btn_pay_paypal and position 1 ("Cash") shows
        // btn_pay_cash, with card details hidden in both cases. Any other position would only
        // change the name and image.
        if (position == 0) {
            rv_card_details.setVisibility(View.GONE);
            btn_pay_paypal.setVisibility(View.VISIBLE);
            btn_pay_cash.setVisibility(View.GONE);
        } else if (position == 1) {
            rv_card_details.setVisibility(View.GONE);
            btn_pay_paypal.setVisibility(View.GONE);
            btn_pay_cash.setVisibility(View.VISIBLE);
        }
        listPopupWindow.dismiss();
    }

}
