/*
 * Immutable pair of a drawable resource id and a display name, read by PaymentSpinnerAdapter for
 * each row.
 */
package com.zalnotec.vehiclesmove.fragments;

/**
 * One entry of PayNowFragment's payment method list.
 */
public class PaymentMethods {
    private final int payment_image;
    private final String payment_name;

    public PaymentMethods(int payment_image, String payment_name) {
        this.payment_image = payment_image;
        this.payment_name = payment_name;
    }

    public int getPayment_image() {
        return payment_image;
    }

    public String getPayment_name() {
        return payment_name;
    }
}
