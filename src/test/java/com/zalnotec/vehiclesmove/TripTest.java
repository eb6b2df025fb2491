/*
 * Drives MainActivity through a job with Robolectric: a RequestScreen is put in
 * container_fragments with a name, and the tests then accept or refuse it, end the trip, pick a
 * payment method from the spinner popup, pay and rate. Fake time on the main looper checks the
 * request's timeout. Preferences saved with Utils supply the insurance and subtotal that the later
 * screens show. The default ringtone is registered with ShadowMediaPlayer before every test.
 */
package com.zalnotec.vehiclesmove;

import static com.zalnotec.vehiclesmove.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnotec.vehiclesmove.activities.MainActivity;
import com.zalnotec.vehiclesmove.fragments.*;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** An incoming request, the trip, paying, rating, and a previous job. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void giveTheDeviceARingtone() {
        // ShadowMediaPlayer rejects data sources it has no media info for, so the default ringtone
        // URI gets some here: 10,000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    /**
     * Every trip test starts here: a fresh MainActivity holding a RequestScreen whose "name"
     * argument the screen shows in tv_name.
     */
    private MainActivity request(String name) {
        MainActivity activity = launch(MainActivity.class);
        RequestScreen request = new RequestScreen();
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        request.setArguments(arguments);
        put(activity, R.id.container_fragments, request);
        return activity;
    }

    /**
     * Both preferences are saved before the request opens so the screens after it can read them;
     * the pay-now total of " £12.50" is expected to come from sub_total.
     */
    private MainActivity toPayNow(String insurance) {
        Utils.savePreferences("insurance", insurance, app);
        Utils.savePreferences("sub_total", "12.50", app);
        MainActivity activity = request("Bilal");
        click(activity, R.id.btn_save);
        click(activity, R.id.btn_trip_over);
        click(activity, R.id.btn_pay_now);
        return activity;
    }

    private void choose(MainActivity activity, int position) {
        click(activity, R.id.container_payment_spinner);
        // The spinner's choices open as a ListPopupWindow, and clicking a row of the latest one
        // picks that method; idling lets the selection callbacks run before the caller checks the
        // screen.
        shadowOf(app).getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    @Test
    public void requestShowsTheNameCountsDownAndAcceptOpensTheOffer() {
        MainActivity activity = request("Bilal");
        assertEquals("Bilal", text(activity, R.id.tv_name));

        click(activity, R.id.btn_save);
        assertEquals("You have accepted invitation", toast());
        assertTrue(shown(activity, R.id.container_fragments) instanceof OfferAcceptedFragment);
        // Twenty seconds is past the fifteen-second request timeout, so a start here would mean
        // accepting had not stopped the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(nextStarted(activity));
    }

    @Test
    public void aRingtoneThatCannotBeLoadedLeavesTheRequestWorking() {
        // The registered IOException makes the player fail when the ringtone is loaded; accepting
        // must still reach OfferAcceptedFragment.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new java.io.IOException("no ringtone"));
        MainActivity activity = request("Bilal");
        click(activity, R.id.btn_save);
        assertTrue(shown(activity, R.id.container_fragments) instanceof OfferAcceptedFragment);
    }

    @Test
    public void requestTimesOutAfterFifteenSeconds() {
        MainActivity activity = request("Bilal");
        // One second short of the timeout nothing has started; two more seconds pass it, and
        // MainActivity is started again with no status extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(nextStarted(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(startedMain(activity).getStringExtra("status"));
    }

    @Test
    public void sosRejectsAndBackLeavesTheRequest() {
        MainActivity activity = request("Bilal");
        click(activity, R.id.btn_sos);
        assertEquals("rejected", nextStarted(activity).getStringExtra("status"));
        assertTrue(activity.isFinishing());

        // A fresh request is needed because the SOS one is finishing; the back key leaves with no
        // status, unlike SOS, which sends "rejected".
        activity = request("Bilal");
        backKey(shown(activity, R.id.container_fragments));
        assertNull(startedMain(activity).getStringExtra("status"));
    }

    @Test
    public void tripSummaryGivesStandardCoverFree() {
        MainActivity activity = request("Bilal");
        click(activity, R.id.btn_save);
        assertTrue(shown(activity, R.id.container_fragments) instanceof OfferAcceptedFragment);

        // Saved after accepting but before ending the trip, so the summary created next reads it;
        // this value, spelled as here, is expected to show as free.
        Utils.savePreferences("insurance", "Standrd £500*", app);
        click(activity, R.id.btn_trip_over);
        assertTrue(shown(activity, R.id.container_fragments) instanceof TripSummaryFragment);
        assertEquals("free", text(activity, R.id.tv_insurance));
    }

    @Test
    public void payNowShowsTheTotalAndThePayButtonOfTheChosenMethod() {
        MainActivity activity = toPayNow("Basic");
        assertTrue(shown(activity, R.id.container_fragments) instanceof PayNowFragment);
        // The total carries a leading space, and neither pay button shows until a method has been
        // chosen.
        assertEquals(" £12.50", text(activity, R.id.tv_payment_value));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_cash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_paypal).getVisibility());

        click(activity, R.id.container_payment_spinner);
        ListPopupWindow popup = shadowOf(app).getLatestListPopupWindow();
        // Builds row 1 straight from the popup's adapter to check its label before clicking it.
        View row = popup.getListView().getAdapter().getView(1, null, popup.getListView());
        assertEquals("Cash", ((TextView) row.findViewById(R.id.tv_payment_name)).getText().toString());
        popup.performItemClick(1);
        idle();
        assertEquals("Cash", text(activity, R.id.tv_payment_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay_cash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_paypal).getVisibility());

        // Position 0 is Debit Card, which swaps the cash button for the PayPal one.
        choose(activity, 0);
        assertEquals("Debit Card", text(activity, R.id.tv_payment_name));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_cash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay_paypal).getVisibility());
        click(activity, R.id.btn_pay_paypal);
        assertTrue(shown(activity, R.id.container_fragments) instanceof PaymentConfirmationFragment);
    }

    @Test
    public void insuranceWithoutStandardCoverCostsTenPounds() {
        // No insurance preference is saved in this test, and the summary then charges £10.00.
        MainActivity activity = launch(MainActivity.class);
        put(activity, R.id.container_fragments, new TripSummaryFragment());
        assertEquals("£10.00", text(activity, R.id.tv_insurance));
    }

    @Test
    public void paidInCashThenRatedReturnsToMain() {
        MainActivity activity = toPayNow("Basic");
        choose(activity, 1);
        click(activity, R.id.btn_pay_cash);
        click(activity, R.id.btn_rate);
        assertTrue(shown(activity, R.id.container_fragments) instanceof RatingFragment);

        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        // The boxes are checked in this order: each submit stops at the first empty box, sets its
        // error and starts nothing, and filling it moves the failure to the next box, so a
        // reordered check would fail this loop.
        int[] boxes = {R.id.et_same_person, R.id.et_tool, R.id.et_vehicle};
        for (int box : boxes) {
            click(activity, R.id.btn_submit);
            assertEquals("Please fill this box", ((EditText) activity.findViewById(box)).getError().toString());
            assertNull(nextStarted(activity));
            type(activity, box, "Yes");
        }
        click(activity, R.id.btn_submit);
        startedMain(activity);

        backKey(shown(activity, R.id.container_fragments));
        startedMain(activity);
    }

    @Test
    public void previousJobShowsItsLayoutAndBackReturnsToMain() {
        MainActivity activity = launch(MainActivity.class);
        PreviousJobFragment job = put(activity, R.id.container_fragments, new PreviousJobFragment());
        // isShown is true only when the view and every ancestor up to the window are visible.
        assertTrue(job.getView().isShown());
        backKey(job);
        startedMain(activity);
    }
}
