/*
 * Builds one Volley RequestQueue lazily on the first call to getRequestInstance and hands every
 * later request to it.
 */
package com.zalnotec.vehiclesmove.universal;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app. It is made from the application context, so it outlives the
 * screen that first asked for it.
 */
public class MyRequestQueue {
    private static MyRequestQueue instance;
    private final RequestQueue requestQueue;

    private MyRequestQueue(Context context) {
        // The application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls cannot build two queues; after the first call the
     * context argument is ignored.
     */
    public static synchronized MyRequestQueue getRequestInstance(Context context) {
        if (instance == null) {
            instance = new MyRequestQueue(context);
        }
        return instance;
    }

    public <T> void addRequest(Request<T> request) {
        requestQueue.add(request);
    }
}
