/*
 * Drives MainActivity under Robolectric. It checks that the booking home shows the saved addresses
 * and that each address opens PlacesFragment with the right flag. It also checks that a searched
 * place is written either to the pick-up keys or to the drop_ keys. search sets the addresses the
 * Places client returns, so no network is used. Each test begins with empty preferences, and unset
 * keys read back as an empty string.
 */
package com.zalnotec.vehiclesmove;

import static com.zalnotec.vehiclesmove.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.libraries.places.api.Places;
import com.zalnotec.vehiclesmove.activities.MainActivity;
import com.zalnotec.vehiclesmove.fragments.Confirm_Booking_Fragment;
import com.zalnotec.vehiclesmove.fragments.PlacesFragment;
import com.zalnotec.vehiclesmove.universal.AppController;
import com.zalnotec.vehiclesmove.universal.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;

/** The booking home and the place search. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Types into the search field and searches; the device's geocoder answers with found. */
    private void search(MainActivity activity, String text, Address... found) {
        // The cast fails unless the place search is the screen now shown, so callers must click an
        // address first.
        PlacesFragment places = (PlacesFragment) shown(activity, R.id.container_fragments);
        shadowOf(Places.createClient(activity)).setFromLocation(Arrays.asList(found));
        EditText field = places.getView().findViewById(R.id.place_autocomplete11);
        field.setText(text);
        // The search action starts the lookup, and idle runs the work posted to the main looper so
        // its result is applied before the asserts; with no addresses passed the lookup finds
        // nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static Address address(String line, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Test
    public void bookingHomeShowsTheSavedAddressesAndOpensTheSearchForEach() {
        // Saved before launch, since the booking home reads both keys only when its view is built.
        Utils.savePreferences("address", "Mall Road", app);
        Utils.savePreferences("drop_address", "Allama Iqbal Airport", app);
        MainActivity activity = launch(MainActivity.class);
        assertTrue(shown(activity, R.id.container_fragments) instanceof Confirm_Booking_Fragment);
        assertEquals("Mall Road", text(activity, R.id.tv_pick_up_location));
        assertEquals("Allama Iqbal Airport", text(activity, R.id.tv_drop_off_location));

        click(activity, R.id.tv_drop_off_location);
        assertTrue(shown(activity, R.id.container_fragments) instanceof PlacesFragment);
        // Tapping the drop-off address leaves the flag false.
        assertFalse(Confirm_Booking_Fragment.isFromPickUpLocation);
    }

    @Test
    public void chosenPickUpPlaceIsSavedAndShown() {
        MainActivity activity = launch(MainActivity.class);
        click(activity, R.id.tv_pick_up_location);
        assertTrue(Confirm_Booking_Fragment.isFromPickUpLocation);
        search(activity, "Liberty", address("Liberty Market, Lahore", 31.51, 74.34));

        assertEquals("Liberty Market, Lahore", Utils.getPreferences("address", app));
        // The pick-up place is written under address, lattitude and longitude; 31.51 comes back as
        // the string 31.51.
        assertEquals("31.51", Utils.getPreferences("lattitude", app));
        assertEquals("74.34", Utils.getPreferences("longitude", app));
        // Only the pick-up keys are written, so the drop-off address stays unset and reads as
        // empty.
        assertEquals("", Utils.getPreferences("drop_address", app));
        // After saving, the search puts the booking home back, and its new view shows the saved
        // address.
        assertTrue(shown(activity, R.id.container_fragments) instanceof Confirm_Booking_Fragment);
        assertEquals("Liberty Market, Lahore", text(activity, R.id.tv_pick_up_location));
    }

    @Test
    public void chosenDropOffPlaceIsSavedUnderItsOwnKeys() {
        MainActivity activity = launch(MainActivity.class);
        click(activity, R.id.tv_drop_off_location);
        search(activity, "Airport", address("Allama Iqbal Airport, Lahore", 31.52, 74.40));

        assertEquals("Allama Iqbal Airport, Lahore", Utils.getPreferences("drop_address", app));
        assertEquals("31.52", Utils.getPreferences("drop_lattitude", app));
        // 74.40 is stored as 74.4, because a double's string form drops the trailing zero, while
        // 31.52 keeps both digits.
        assertEquals("74.4", Utils.getPreferences("drop_longitude", app));
        // The drop-off choice leaves the pick-up address unset.
        assertEquals("", Utils.getPreferences("address", app));
        assertEquals("Allama Iqbal Airport, Lahore", text(activity, R.id.tv_drop_off_location));
    }

    @Test
    public void noMatchIsLoggedAndBackReturnsToMain() {
        MainActivity activity = launch(MainActivity.class);
        click(activity, R.id.tv_pick_up_location);
        search(activity, "Nowhere");

        // With no match nothing is saved, and a message beginning with the text checked here is
        // logged under AppController.TAG.
        assertTrue(ShadowLog.getLogsForTag(AppController.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("An error occurred")));
        assertEquals("", Utils.getPreferences("address", app));
        PlacesFragment places = (PlacesFragment) shown(activity, R.id.container_fragments);
        // The back key on the search view starts MainActivity afresh rather than popping a back
        // stack entry.
        backKey(places);
        startedMain(activity);
    }
}
