/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry serves: only
 * the members that the app calls. Its client is the platform's android.location.Geocoder.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Geocoder;

public final class Places {

    private static Geocoder client;

    private Places() {
    }

    /**
     * The apiKey is ignored here; the SDK uses it to authorize requests.
     */
    public static void initialize(Context context, String apiKey) {
        client = new Geocoder(context.getApplicationContext());
    }

    /**
     * The client of the last initialize(), which AutocompleteSupportFragment looks places up with.
     */
    public static Geocoder createClient(Context context) {
        return client;
    }
}
