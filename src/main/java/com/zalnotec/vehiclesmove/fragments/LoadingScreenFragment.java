/*
 * Starts MainActivity as soon as its view is made, so the loading layout shows only until the new
 * activity takes over.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.activities.MainActivity;

/**
 * Last sign-up screen: once the server has accepted the user, MainActivity takes over, with the
 * sign-up task cleared.
 */
public class LoadingScreenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_view = inflater.inflate(R.layout.fragment_loading_screen, container, false);
        // The intent is built from getActivity(), so this view must be created while the fragment
        // is attached to an activity.
        Intent main_intent = new Intent(getActivity(), MainActivity.class);
        main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main_intent);
        return fragment_view;
    }
}
