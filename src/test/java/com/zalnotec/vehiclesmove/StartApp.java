/*
 * Builds and sets up WelcomeActivity under Robolectric after pointing Utils.RegisterUser at a
 * SignUpServer, lets the main looper run, then walks the fragment in container_reg_fragments depth
 * first, printing one line per view with its class, its resource name and, for text views, the
 * text and hint.
 */
package com.zalnotec.vehiclesmove;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnotec.vehiclesmove.activities.WelcomeActivity;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import signupserver.SignUpServer;

/**
 * Starts the app under Robolectric, its host here, and prints what its first screen shows (the
 * README's start command). Sign-up requests go to the sign-up stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SignUpServer server = new SignUpServer(0);
        // Set before the activity is built, so the app sees the server's URL from its first screen
        // on.
        Utils.RegisterUser = server.getSignUpUrl();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the work that setup left queued on the main thread, such as fragment transactions,
        // so the lookup below finds the screen.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container_reg_fragments);
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        print(screen.getView(), "  ");
        server.stop();
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id are skipped here because getResourceEntryName cannot resolve
        // View.NO_ID.
        if (view.getId() != View.NO_ID) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " text=\"" + text.getText() + "\" hint=\"" + text.getHint() + "\"";
        }
        System.out.println(line);
        // Each level of nesting adds two spaces to the indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
