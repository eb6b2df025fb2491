/*
 * Stand-in for the Places SDK's AutocompleteSupportFragment (com.google.android.libraries.places),
 * which no registry serves: only the members that the app calls. A search field; the text searched
 * for is looked up with the client of Places (android.location.Geocoder, the API 33 listener form),
 * and the first match is handed on as a Place with the fields asked for. No match, or a failed
 * look-up, reaches onError.
 */
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener placeSelectionListener;
    private EditText searchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchField = new EditText(getContext());
        searchField.setHint("Search");
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A search starts on any editor action and takes the first geocoder match, while the SDK
        // fragment shows a list of predictions for the user to pick from.
        searchField.setOnEditorActionListener((view, actionId, event) -> {
            search(view.getText().toString());
            return true;
        });
        return searchField;
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener placeSelectionListener) {
        this.placeSelectionListener = placeSelectionListener;
    }

    private void search(String query) {
        Places.createClient(getContext()).getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                // Answers may come on another thread; the listener runs on the main one.
                searchField.post(() -> {
                    if (addresses.isEmpty()) {
                        placeSelectionListener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + query));
                    } else {
                        placeSelectionListener.onPlaceSelected(toPlace(addresses.get(0)));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                searchField.post(() -> placeSelectionListener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, errorMessage)));
            }
        });
    }

    private Place toPlace(Address address) {
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        // The ID here is the coordinates joined by a comma, not the SDK's place ID; fields not
        // asked for are null, as in the SDK.
        return new Place(
                placeFields.contains(Place.Field.ID) ? latLng.latitude + "," + latLng.longitude : null,
                placeFields.contains(Place.Field.NAME) ? address.getFeatureName() : null,
                placeFields.contains(Place.Field.ADDRESS) ? address.getAddressLine(0) : null,
                placeFields.contains(Place.Field.LAT_LNG) ? latLng : null);
    }
}
