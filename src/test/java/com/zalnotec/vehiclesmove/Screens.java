/*
 * Static helpers shared by the tests that act on the main looper as a user would. Almost every
 * helper ends with idle, so fragment commits, posted work and toasts are done before the next
 * step. toPinEntry and toLocationStep chain the helpers into paths through the sign-up screens.
 * They read the one-time code from preferences rather than from a message.
 */
package com.zalnotec.vehiclesmove;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalnotec.vehiclesmove.activities.MainActivity;
import com.zalnotec.vehiclesmove.activities.WelcomeActivity;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Steps through the app's screens as a user would, for the tests. */
final class Screens {

    static void idle() {
        // Runs all tasks due on the paused main looper, which Robolectric does not run on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> activity) {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // fragment transaction in onCreate is committed.
        T launched = Robolectric.buildActivity(activity).setup().get();
        idle();
        return launched;
    }

    static Fragment shown(FragmentActivity activity, int container) {
        // Idling first lets a committed replace take effect before the lookup.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Puts a screen that no other screen opens into its container, as the program does. */
    static <T extends Fragment> T put(FragmentActivity activity, int container, T fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
        idle();
        return fragment;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static void next(Activity activity, int field, String text) {
        type(activity, field, text);
        click(activity, R.id.iv_btn_next);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void backKey(Fragment fragment) {
        // Only an ACTION_UP event is sent, to the fragment's root view, so the handler there must
        // act on the up event.
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // started activity, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity started next, which must be MainActivity. */
    static Intent startedMain(Activity activity) {
        Intent started = nextStarted(activity);
        // If no activity was started, started is null and this throws instead of failing the
        // assert.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus 10 ms, about five seconds; when time runs out it returns
        // quietly and leaves the caller's assert to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /** From the start to the code screen: the number tapped, typed and sent. */
    static WelcomeActivity toPinEntry(String phone) {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        // Tapping the number field on the first phone screen opens PassengerPhoneFragment2, where
        // the number is typed.
        click(activity, R.id.et_num);
        next(activity, R.id.et_phone, phone);
        return activity;
    }

    /** From the start to SignUpFragment, through every sign-up screen. */
    static WelcomeActivity toLocationStep(String phone, String email) {
        WelcomeActivity activity = toPinEntry(phone);
        // The code is read from the preferences it was saved in, and a matching code opens the
        // email screen without a Next tap.
        type(activity, R.id.pinView, Utils.getPreferences("otp", activity));
        next(activity, R.id.et_email, email);
        next(activity, R.id.et_password, "secret12");
        // The first name is typed without Next; the last name is typed and Next tapped, which
        // saves the full name and opens SignUpFragment.
        type(activity, R.id.et_fname, "Ali");
        next(activity, R.id.et_lname, "Khan");
        return activity;
    }
}
