/*
 * Runs the whole sign-up through WelcomeActivity against a local SignUpServer whose URL replaces
 * Utils.RegisterUser, then checks the JSON the server received and what the app did with the
 * reply. The helpers build on Screens: toRegistration reaches the vehicle form, submit fills it
 * and taps Next without waiting, and send also idles. Replies come from another thread, so tests
 * poll with waitUntil before asserting.
 */
package com.zalnotec.vehiclesmove;

import static com.zalnotec.vehiclesmove.Screens.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zalnotec.vehiclesmove.activities.WelcomeActivity;
import com.zalnotec.vehiclesmove.fragments.LoadingScreenFragment;
import com.zalnotec.vehiclesmove.fragments.SignUpFragment;
import com.zalnotec.vehiclesmove.universal.Constants;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import androidx.test.platform.app.InstrumentationRegistry;

import signupserver.SignUpServer;

/** The vehicle registration, sent to the sign-up server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SignUpServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so its user list starts empty; pointing Utils.RegisterUser at
        // it sends every registration in the test there.
        server = new SignUpServer(0);
        Utils.RegisterUser = server.getSignUpUrl();
    }

    @After
    public void stopServer() {
        // Running after each test stops the server even when the test fails.
        server.stop();
    }

    private WelcomeActivity toRegistration(String phone, String email) {
        WelcomeActivity activity = toLocationStep(phone, email);
        // Next on the location step opens the vehicle form.
        click(activity, R.id.iv_btn_next);
        return activity;
    }

    /** From the start through registration, every field filled, and sent. */
    private WelcomeActivity send(String phone, String email) {
        WelcomeActivity activity = toRegistration(phone, email);
        submit(activity);
        idle();
        return activity;
    }

    /** Every field filled and Next tapped, before the reply can arrive. */
    private void submit(WelcomeActivity activity) {
        // Only five fields are filled here; as the sent JSON shows, the form's phone and email
        // already carry what the earlier screens saved.
        type(activity, R.id.et_licence_no, "LIC-77");
        type(activity, R.id.et_vehicle_reg_no, "LEA-1234");
        type(activity, R.id.et_maker_model, "Suzuki Bolan");
        type(activity, R.id.et_vehicle_type, "Van");
        type(activity, R.id.et_nic, "35202-1234567-1");
        // Clicked without idle, so the dialog is up and the reply still pending when this returns.
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void newUserIsSignedUpAndMainActivityOpens() throws Exception {
        WelcomeActivity activity = send("03001234567", "ali@example.com");
        // waitUntil polls at most 500 times at 10 ms, about five seconds, and never fails by
        // itself; a timeout shows up as a failed assert below.
        waitUntil(() -> Utils.getPreferences(Constants.KEY_ISLOGIN, app).equals("true"));

        JSONObject sent = server.getUsers().get(0);
        assertEquals("03001234567", sent.getString("phone"));
        assertEquals("ali@example.com", sent.getString("email"));
        // The name sent is the first and last name joined by one space, and the password is the
        // one typed on the password screen.
        assertEquals("Ali Khan", sent.getString("name"));
        assertEquals("secret12", sent.getString("password"));
        // The licence number goes under liecence and the registration number under nameplate;
        // model and type are not checked here.
        assertEquals("LIC-77", sent.getString("liecence"));
        assertEquals("LEA-1234", sent.getString("nameplate"));
        assertEquals("35202-1234567-1", sent.getString("nic"));
        assertEquals("Ali Khan", Utils.getPreferences("name", app));
        // Success shows LoadingScreenFragment, which starts MainActivity.
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof LoadingScreenFragment);
        startedMain(activity);
    }

    @Test
    public void aUserAlreadyKeptIsTold() throws Exception {
        send("03001234567", "ali@example.com");
        waitUntil(() -> Utils.getPreferences(Constants.KEY_ISLOGIN, app).equals("true"));

        // Clearing the flag lets the second launch in send reach the sign-up screens again instead
        // of forwarding to MainActivity.
        Utils.savePreferences(Constants.KEY_ISLOGIN, "", app);
        // A new phone with the same email is turned away, so here a duplicate is judged by email.
        WelcomeActivity again = send("03009999999", "ali@example.com");
        waitUntil(() -> "This user already exists ".equals(ShadowToast.getTextOfLatestToast()));

        // The server keeps one user, the email field is marked with an error, and the flag stays
        // cleared.
        assertEquals("This user already exists ", toast());
        assertEquals(1, server.getUsers().size());
        assertEquals("Change email", ((EditText) again.findViewById(R.id.et_email)).getError().toString());
        assertEquals("", Utils.getPreferences(Constants.KEY_ISLOGIN, app));
    }

    @Test
    public void aReplyAfterTheScreenIsLeftKeepsTheLogin() throws Exception {
        // left for the home screen: the activity's state is saved
        WelcomeActivity activity = toRegistration("03001234567", "ali@example.com");
        submit(activity);
        // Cancelling the dialog does not stop the request; its reply still arrives.
        ShadowDialog.getLatestDialog().cancel();
        // The reply lands after onSaveInstanceState, and it must still set the flag and show
        // LoadingScreenFragment.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, new Bundle());
        waitUntil(() -> Utils.getPreferences(Constants.KEY_ISLOGIN, app).equals("true"));
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof LoadingScreenFragment);

        // left with Back: the screen is gone
        Utils.savePreferences(Constants.KEY_ISLOGIN, "", app);
        activity = toRegistration("03009999999", "bilal@example.com");
        submit(activity);
        ShadowDialog.getLatestDialog().cancel();
        // executePendingTransactions completes the back navigation before the reply, so the form
        // is already gone when the reply lands.
        activity.findViewById(R.id.btn_back).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> Utils.getPreferences(Constants.KEY_ISLOGIN, app).equals("true"));
        // The flag is still set and phone holds the second run's number, but the screen stays on
        // SignUpFragment.
        assertEquals("03009999999", Utils.getPreferences("phone", app));
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof SignUpFragment);
    }

    @Test
    public void aNetworkErrorIsToasted() throws Exception {
        // Stopped before sending, so the request cannot connect and the error path runs.
        server.stop();
        WelcomeActivity activity = send("03001234567", "ali@example.com");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Error"));

        assertTrue(toast().startsWith("Error"));
        // On an error the flag is never set.
        assertEquals("", Utils.getPreferences(Constants.KEY_ISLOGIN, app));
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        WelcomeActivity activity = toRegistration("03001234567", "ali@example.com");
        // Each row holds the expected toast, the field's id name, and the value typed to clear
        // that check.
        String[][] steps = {
                {"Enter lincese number", "et_licence_no", "LIC-77"},
                {"Enter name plate number", "et_vehicle_reg_no", "LEA-1234"},
                {"Enter vehicle model ", "et_maker_model", "Suzuki"},
                {"Enter vehicle type", "et_vehicle_type", "Van"},
                {"Enter NIC", "et_nic", "35202"},
        };
        // Each Next with the first empty field still empty shows that field's message, and filling
        // it moves the check on, so the row order is the order in which the form checks.
        for (String[] step : steps) {
            click(activity, R.id.btn_next);
            assertEquals(step[0], toast());
            type(activity, activity.getResources().getIdentifier(step[1], "id", activity.getPackageName()), step[2]);
        }
        // Ten characters fails the length check before the prefix is looked at; eleven starting
        // with 04 then fails the prefix check.
        type(activity, R.id.et_phone, "0300123456");
        click(activity, R.id.btn_next);
        assertEquals("please enter your cell number", toast());
        type(activity, R.id.et_phone, "04001234567");
        click(activity, R.id.btn_next);
        assertEquals("Number should be from pk only", toast());
        type(activity, R.id.et_phone, "03001234567");
        // An email with no @ is refused.
        type(activity, R.id.et_email, "ali.example.com");
        click(activity, R.id.btn_next);
        assertEquals("Enter proper email", toast());
        // None of these failed checks sent anything to the server.
        assertTrue(server.getUsers().isEmpty());
    }

    @Test
    public void backReturnsAndTheVehicleClassPickedInThePopupIsSent() throws Exception {
        WelcomeActivity activity = toRegistration("03001234567", "ali@example.com");
        click(activity, R.id.btn_back);
        assertTrue(shown(activity, R.id.container_reg_fragments) instanceof SignUpFragment);
        // Coming back through Next opens a new form that shows the default class name.
        click(activity, R.id.iv_btn_next);

        assertEquals("Taxi Regular", ((TextView) activity.findViewById(R.id.tv_vehicle_name)).getText().toString());
        click(activity, R.id.rl_select_vehicle_class);
        ListPopupWindow popup = shadowOf(app).getLatestListPopupWindow();
        assertEquals(3, popup.getListView().getCount());
        // Position 2 is the third of the three entries; below it is sent as vehicle_class_id 3.
        popup.performItemClick(2);
        idle();
        assertEquals("Taxi Business", ((TextView) activity.findViewById(R.id.tv_vehicle_name)).getText().toString());
        assertFalse(popup.isShowing());
        submit(activity);
        // Here the test waits for the server to hold a user rather than for the login flag.
        waitUntil(() -> !server.getUsers().isEmpty());
        assertEquals("3", server.getUsers().get(0).getString("vehicle_class_id"));
    }
}
