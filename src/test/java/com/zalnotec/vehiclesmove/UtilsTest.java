/*
 * Checks Utils' static helpers under Robolectric, one area per test: shared preferences with their
 * defaults, stream reading and copying including a failing read, PNG encoding of a bitmap and
 * decoding back, Wi-Fi and mobile-data state read through shadowed system services, toasts and
 * dialogs, and the email and phone format checks. The results are read back through Robolectric's
 * shadows rather than through the helpers themselves.
 */
package com.zalnotec.vehiclesmove;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Utils' helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepStringsAndIntsWithEmptyDefaults() {
        // Keys that were never saved come back as an empty string and as 0.
        assertEquals("", Utils.getPreferences("phone", app));
        assertEquals(0, Utils.getPreferencesInt("counter", app));
        Utils.savePreferences("phone", "03001234567", app);
        Utils.savePreferencesInt("counter", 7, app);
        assertEquals("03001234567", Utils.getPreferences("phone", app));
        assertEquals(7, Utils.getPreferencesInt("counter", app));
    }

    @Test
    public void streamsAreReadAndCopiedWhole() throws Exception {
        // 2,500 bytes whose values repeat every 256, so a lost, doubled or reordered block would
        // change the array.
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        assertArrayEquals(data, Utils.getBytes(new ByteArrayInputStream(data)));
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());

        // a failing read is thrown to the caller, after what was copied
        copy.reset();
        try {
            // Returns 'a' three times, then throws on every later read.
            Utils.CopyStream(new InputStream() {
                private int left = 3;

                @Override
                public int read() throws java.io.IOException {
                    if (left-- <= 0) {
                        throw new java.io.IOException("gone");
                    }
                    return 'a';
                }
            }, copy);
            // fail throws an AssertionError, which is not an Exception, so the catch below cannot
            // swallow it.
            fail("the read error was dropped");
        } catch (Exception expected) {
        }
        // The three bytes read before the error must already be in the output.
        assertEquals("aaa", copy.toString());
    }

    @Test
    public void imagesGoToPngBytesAndBack() {
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        byte[] png = Utils.getImageBytesFromBitmap(bitmap);
        // Every PNG starts with the byte 0x89 followed by "PNG", so these two bytes show the
        // output is PNG.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        Bitmap back = Utils.getImageBitmapFromByteArray(png);
        assertEquals(6, back.getWidth());
        assertEquals(4, back.getHeight());
        // PNG is lossless, so the pixel comes back exactly red.
        assertEquals(Color.RED, back.getPixel(2, 2));
    }

    @Test
    public void wifiAndMobileDataAreTold() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes the detailed state, network type, subtype, availability and state;
        // Wi-Fi is available in both cases and only the connection state changes.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.WifiEnable(app));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.WifiEnable(app));

        // without a phone for the data subscription the hidden call fails, which reads as off
        assertFalse(Utils.isMobileDataEnable(app));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Registering this manager for the default data subscription id lets the call find a
        // phone, and data is then switched on.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(true);
        assertTrue(Utils.isMobileDataEnable(app));
    }

    @Test
    public void messagesAreShown() {
        // A null message is shown as the text "null".
        Utils.showToast(app, null);
        assertEquals("null", ShadowToast.getTextOfLatestToast());
        Utils.showToastTest(app, "3");
        assertEquals("3", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.showCustomDialog(activity, "Saved");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(alert).getMessage().toString());

        Utils.showAlertDialogueInternet(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The internet alert is a NiftyDialogBuilder, not an AlertDialog, so it is found through
        // ShadowDialog.
        assertTrue(dialog instanceof NiftyDialogBuilder);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emailAndPhoneChecks() {
        assertTrue(Utils.isValidEmail("ali@example.com"));
        assertFalse(Utils.isValidEmail("ali.example.com"));
        assertFalse(Utils.isValidEmail(null));
        // A "+" and eleven digits pass; twelve digits, no "+", or letters and a dash fail.
        assertTrue(Utils.isValidPhoneNumber("+92300123456"));
        assertFalse(Utils.isValidPhoneNumber("+923001234567"));
        assertFalse(Utils.isValidPhoneNumber("03001234567"));
        assertFalse(Utils.isValidPhoneNumber("+92300-abcde"));
        assertFalse(Utils.isValidPhoneNumber(null));
    }
}
