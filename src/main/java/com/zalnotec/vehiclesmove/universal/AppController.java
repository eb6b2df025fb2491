/*
 * Holds the shared log tag, which is the simple name of this class.
 */
package com.zalnotec.vehiclesmove.universal;

/**
 * App-wide values. TAG is the log tag that the screens log under.
 */
public class AppController {
    public static final String TAG = AppController.class.getSimpleName();
}
