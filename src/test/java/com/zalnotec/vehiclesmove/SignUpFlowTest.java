/*
 * Steps through each sign-up screen in WelcomeActivity, checking its validation toasts, what it
 * saves to preferences, and where Next and Back lead. The last tests cover the location step's two
 * outcomes and the payment choices. Most tests start from launch or from the Screens paths, and
 * screens that no other screen opens are put in directly. tapWord reaches buttons through a real
 * touch at a label's position rather than a click call.
 */
package com.zalnotec.vehiclesmove;

import static com.zalnotec.vehiclesmove.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotec.vehiclesmove.activities.WelcomeActivity;
import com.zalnotec.vehiclesmove.fragments.*;
import com.zalnotec.vehiclesmove.universal.Constants;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-up screens in WelcomeActivity, up to the location step. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsThePhoneScreenUnlessLoggedIn() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerPhoneFragment);

        // With the flag set, launch starts MainActivity and finishes WelcomeActivity before any
        // sign-up screen is added.
        Utils.savePreferences(Constants.KEY_ISLOGIN, "true", app);
        activity = launch(WelcomeActivity.class);
        startedMain(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneNumberSendsACodeAndOpensTheCodeScreen() throws Exception {
        WelcomeActivity activity = toPinEntry("03001234567");

        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PinEntryFragment);
        assertEquals("03001234567", Utils.getPreferences("phone", app));
        String otp = Utils.getPreferences("otp", app);
        // The code is four digits, saved under otp, and also sent by broadcast and in a
        // notification.
        assertTrue(otp.matches("\\d{4}"));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("unique_name", broadcast.getAction());
        assertEquals(otp, broadcast.getStringExtra("otp"));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Your OTP code is " + otp, notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification opens WelcomeActivity with CLEAR_TOP set.
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // CLEAR_TOP on a singleTop activity keeps it, and the code screen in it
        ActivityInfo info = app.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
    }

    @Test
    public void phoneNumberNeedsElevenCharactersAndA03() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        click(activity, R.id.et_num);
        // A ten-character number fails the length check and an eleven-character one starting with
        // 04 fails the prefix check; the screen stays and no phone is saved.
        next(activity, R.id.et_phone, "0300123456");
        assertEquals("please enter your cell number", toast());
        next(activity, R.id.et_phone, "04001234567");
        assertEquals("Number should be from pk only", toast());
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerPhoneFragment2);
        assertEquals("", Utils.getPreferences("phone", app));
    }

    @Test
    public void rightCodeOpensTheEmailScreen() {
        WelcomeActivity activity = toPinEntry("03001234567");
        // The code screen repeats the number that the phone screen saved.
        assertEquals("Enter the 4-digit code sent to you at 03001234567",
                ((TextView) activity.findViewById(R.id.tv_passenger_no)).getText().toString());

        // Typing the right code is enough; no Next tap is needed.
        type(activity, R.id.pinView, Utils.getPreferences("otp", app));
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerEmailFragment);
    }

    @Test
    public void codeScreenRejectsAnEmptyOrWrongPinAndTakesABroadcastCode() {
        WelcomeActivity activity = toPinEntry("03001234567");
        click(activity, R.id.iv_btn_next);
        assertEquals("Please enter pin code", toast());

        String otp = Utils.getPreferences("otp", app);
        // Picks a four-digit code that surely differs from the saved one.
        String wrong = otp.equals("1111") ? "2222" : "1111";
        type(activity, R.id.pinView, wrong);
        // A full wrong code is refused as soon as it is typed, and Next on it shows exactly one
        // more toast.
        assertEquals("OTP code does not match", toast());
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.iv_btn_next);
        assertEquals("OTP code does not match", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Resending the code shows its own toast.
        click(activity, R.id.text_resend_code);
        assertEquals("sending new code ", toast());

        // a newer code replaces the one saved
        app.sendBroadcast(new Intent("unique_name").setPackage(app.getPackageName()).putExtra("otp", wrong));
        idle();
        // The pin field still holds the code first refused, so going on now shows that the
        // broadcast's code became the saved one.
        click(activity, R.id.iv_btn_next);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerEmailFragment);
    }

    @Test
    public void codeScreenWithoutACodeSaysSoAndBackReturnsToTheNumber() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        // Put in directly, so no code has been saved; a two-digit entry then gets the missing-code
        // message.
        put(activity, R.id.container_reg_fragments, new PinEntryFragment());
        type(activity, R.id.pinView, "12");
        click(activity, R.id.iv_btn_next);
        assertEquals("no code received from server yet", toast());

        click(activity, R.id.iv_back_btn);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerPhoneFragment2);
    }

    @Test
    public void emailPasswordAndNameAreCheckedAndSaved() {
        WelcomeActivity activity = toPinEntry("03001234567");
        type(activity, R.id.pinView, Utils.getPreferences("otp", app));

        // An email without @ is refused.
        next(activity, R.id.et_email, "ali.example.com");
        assertEquals("please enter valid email", toast());
        next(activity, R.id.et_email, "ali@example.com");
        assertEquals("ali@example.com", Utils.getPreferences("email", app));
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PasswordFragment);

        // Six letters are refused and nothing is saved under password or str_password; with a
        // digit added, seven characters, the password is kept under password.
        next(activity, R.id.et_password, "secret");
        assertEquals("please enter strong password", toast());
        assertEquals("", Utils.getPreferences("password", app));
        assertEquals("", Utils.getPreferences("str_password", app));
        next(activity, R.id.et_password, "secret1");
        assertEquals("secret1", Utils.getPreferences("password", app));
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerNameFragment);

        // An empty first name is checked before the last name.
        click(activity, R.id.iv_btn_next);
        assertEquals("please enter first name", toast());
        next(activity, R.id.et_fname, "Ali");
        assertEquals("please enter last name", toast());
        next(activity, R.id.et_lname, "Khan");
        // The name is saved as first and last name joined by a space.
        assertEquals("Ali Khan", Utils.getPreferences("name", app));
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof SignUpFragment);
    }

    @Test
    public void backKeysGoOneScreenBack() {
        // Each back arrow steps exactly one screen back.
        WelcomeActivity activity = toLocationStep("03001234567", "ali@example.com");
        click(activity, R.id.iv_back_btn);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerNameFragment);
        click(activity, R.id.iv_back_btn);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PasswordFragment);
        click(activity, R.id.iv_back_btn);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerEmailFragment);
    }

    @Test
    public void navButtonsShowTheirWordsAndATapOnTheWordGoesOnOrBack() {
        WelcomeActivity activity = toPinEntry("03001234567");
        type(activity, R.id.pinView, Utils.getPreferences("otp", app));
        type(activity, R.id.et_email, "ali@example.com");
        // The email is typed without Next, so only the touch on the Next word can move the screen
        // on.
        tapWord(activity, "Next");
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PasswordFragment);
        tapWord(activity, "Back");
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof PassengerEmailFragment);
    }

    /** A finger on the shown word lands on the button below it, as on a screen. */
    private static void tapWord(WelcomeActivity activity, String word) {
        View root = activity.getWindow().getDecorView();
        View label = shownText(root, word);
        assertNotNull(word + " is not shown", label);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // The label's centre in window coordinates is its top-left from getLocationInWindow plus
        // half its width and height.
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point make a tap, and dispatching from the
        // decor view lets the hierarchy pick the view under the point.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Searches the views depth first and returns the first shown TextView whose text equals word
     * exactly; hidden views are skipped, so a word left on a screen out of view does not match.
     */
    private static View shownText(View view, String word) {
        if (view instanceof TextView && view.isShown() && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void locationStepReadsThePositionAndGoesOnToRegistration() {
        // Fine permission granted, GPS enabled and a last fix at 31.5, 74.3 set, so GPSTracker
        // finds a provider and a position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(74.3);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        WelcomeActivity activity = toLocationStep("03001234567", "ali@example.com");
        // With a position found, no settings alert is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(activity, R.id.iv_btn_next);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof RegistrationScreen2);
    }

    @Test
    public void locationStepWithoutLocationOffersTheSettings() {
        // With no permission granted, GPSTracker returns before registering and canGetLocation
        // stays false, and the location step shows the settings alert.
        WelcomeActivity activity = toLocationStep("03001234567", "ali@example.com");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The Settings button starts the system location settings from the activity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(activity).getAction());
    }

    @Test
    public void paymentMethodsAllGoOnToTheLocationStep() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        // A new PaymentMethodsFragment is put in each round, since the previous tap left
        // SignUpFragment showing; each of the three choices leads to it.
        for (int id : new int[]{R.id.container_card, R.id.container_paypal, R.id.tv_skip}) {
            put(activity, R.id.container_reg_fragments, new PaymentMethodsFragment());
            click(activity, id);
            assertTrue(shown(activity, R.id.container_reg_fragments) instanceof SignUpFragment);
        }
    }
}
