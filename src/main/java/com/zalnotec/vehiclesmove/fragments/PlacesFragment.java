/*
 * Lets the user pick a place through the Places autocomplete widget and stores it as either the
 * pickup point or the drop-off point of a booking. The SDK is initialised first, and then the
 * widget is asked for the place's ID, name, address and coordinates. The selection callback writes
 * the address and latitude/longitude to preferences as strings. The static flag
 * Confirm_Booking_Fragment.isFromPickUpLocation picks which set of keys is written, and both
 * branches then show a fresh Confirm_Booking_Fragment. The back key sends the user to MainActivity
 * instead.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.activities.MainActivity;
import com.zalnotec.vehiclesmove.universal.AppController;
import com.zalnotec.vehiclesmove.universal.Utils;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.Arrays;

public class PlacesFragment extends Fragment {

    private View fragment_view;
    private Context context;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.place_autocomplete_pickup, container, false);
        context = getActivity();

        // Initialize the SDK
        Places.initialize(getActivity(), "YOUR_PLACES_API_KEY");
        // Create a new PlacesClient instance
        Places.createClient(context);

        // The autocomplete widget needs the Places SDK already initialised, so it is set up only
        // after that call.
        linkViews();

        return fragment_view;
    }


    private void linkViews(){

        // Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.place_autocomplete11);

        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            // Only the fields listed in setPlaceFields are filled in on the returned Place, which
            // is why address and coordinates are requested above.
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(AppController.TAG, "Place: " + place.getName() + ", " + place.getId());

                // A true flag writes the "address", "lattitude" and "longitude" keys; any other
                // value writes the matching "drop_" keys, so a pickup choice never overwrites the
                // drop-off point.
                if (Confirm_Booking_Fragment.isFromPickUpLocation == true){

                    // The "" + prefix turns the address, and below each coordinate double, into a
                    // string; for example, a latitude of 31.52 is saved as "31.52", and a null
                    // address becomes "null".
                    Utils.savePreferences("address", "" + place.getAddress(), context);

                    Utils.savePreferences("lattitude", "" + place.getLatLng().latitude, context);
                    Utils.savePreferences("longitude", "" + place.getLatLng().longitude, context);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container_fragments, new Confirm_Booking_Fragment());
                    // Adding the transaction to the back stack under "Confirm_Booking_Fragment"
                    // lets back pop the booking screen off again.
                    fragmentTransaction.addToBackStack("Confirm_Booking_Fragment").commit();

                } else {

                    Utils.savePreferences("drop_address", "" + place.getAddress(), context);

                    Utils.savePreferences("drop_lattitude", "" + place.getLatLng().latitude, context);
                    Utils.savePreferences("drop_longitude", "" + place.getLatLng().longitude, context);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container_fragments, new Confirm_Booking_Fragment());
                    fragmentTransaction.addToBackStack("Confirm_Booking_Fragment").commit();
                }
            }


            @Override
            public void onError(Status status) {
                // Errors are only logged, and the screen stays as it is.
                Log.i(AppController.TAG, "An error occurred: " + status);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // Reinstalled on every resume because the key listener only receives keys while the root
        // view holds focus, and that focus can be lost while the fragment is away.
        onBackPress();
    }


    private void onBackPress(){

        // getView is null until onCreateView has returned a view, so in that case nothing is
        // attached.
        if( getView() ==  null ){
            return;
        }

        getView().setFocusableInTouchMode( true );
        getView().requestFocus();
        getView().setOnKeyListener( (view, keyCode, keyEvent) -> {

            // Only the release of the back key is handled, so one press triggers a single
            // navigation; returning true consumes it so the default back handling does not also
            // run.
            if( keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){

                Intent main_intent = new Intent(context, MainActivity.class);
                main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main_intent);

                return true;
            }
            return false;
        } );
    }
}
