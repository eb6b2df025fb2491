/*
 * Binds a list of PaymentMethods to rows that show each method's image resource and name, reusing
 * recycled row views.
 */
package com.zalnotec.vehiclesmove.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.fragments.PaymentMethods;

import java.util.ArrayList;

/**
 * Rows of the payment method list: the method's image and its name.
 */
public class PaymentSpinnerAdapter extends ArrayAdapter<PaymentMethods> {

    public PaymentSpinnerAdapter(Context context, ArrayList<PaymentMethods> payment_methods) {
        // getView inflates its own row layout, so the resource handed to the superclass is not
        // what builds these rows.
        super(context, 0, payment_methods);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps its old contents, which is why both the image and the name are set
        // again for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_view_payment_method, parent, false);
        }
        PaymentMethods payment_method = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_payment_image)).setImageResource(payment_method.getPayment_image());
        ((TextView) convertView.findViewById(R.id.tv_payment_name)).setText(payment_method.getPayment_name());
        return convertView;
    }
}
