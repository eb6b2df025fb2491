/*
 * Second registration step: collects licence, number plate, model, type, identity number, phone,
 * email and a vehicle class, then posts them as one JSON object to the registration endpoint.
 * onCreateView loads stored values from preferences, and initializations binds the views, prefills
 * phone and email, and picks the first class by default. Tapping the class row opens a popup whose
 * selection sets vehicle_class_id. Next runs registerNow's checks, then registerUser. A success
 * saves the returned profile and a login flag, then replaces the screen with
 * LoadingScreenFragment. Back returns to SignUpFragment in the same container.
 */
package com.zalnotec.vehiclesmove.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnotec.vehiclesmove.R;
import com.zalnotec.vehiclesmove.universal.Constants;
import com.zalnotec.vehiclesmove.universal.MyRequestQueue;
import com.zalnotec.vehiclesmove.universal.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles the button and row clicks through onClick and the popup selection through
 * onItemClick, so both listeners share this fragment's fields.
 */
public class RegistrationScreen2 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View fragment_view;
    private Context context;
    private RelativeLayout rl_select_vehicle_class;
    private TextView tv_vehicle_name;
    private ImageView iv_drop_down_up;
    /**
     * Rebuilt on every tap of the class row; onItemClick dismisses whichever popup was built last.
     */
    private ListPopupWindow listPopupWindow;
    private ArrayList<String> vehicles_name_list;
    /**
     * Holds "1", "2" or "3", matching popup positions 0, 1 and 2; it is set to "1" in
     * initializations and read when the request body is built.
     */
    private String vehicle_class_id;
    private Button btn_next, btn_back;
    private ProgressDialog progressDialog;
    private EditText et_licence_no, et_vehicle_reg_no, et_maker_model, et_vehicle_type, et_nic, et_phone, et_email;
    private Spinner spinner_vehicle_classes;
    private String str_email;
    private String str_password;
    private String str_phone;
    private String str_name, usertype, country_code, fname;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.register_vehicle, container, false);
        context = getActivity();
        // These preference reads happen on every view creation. Phone and email only prefill the
        // fields and are overwritten from the fields in registerNow, while password, name and user
        // type are forwarded unchanged.
        str_password = Utils.getPreferences("password", context);
        str_phone = Utils.getPreferences("phone", context);
        str_email = Utils.getPreferences("email", context);
        str_name = Utils.getPreferences("name", context);
        usertype = Utils.getPreferences("user_type", context);
        country_code = Utils.getPreferences("password", context);
        fname = Utils.getPreferences("password", context);


        // Must run after context and the preference values are set, because it copies str_phone
        // and str_email into the fields.
        initializations();
        return fragment_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_vehicle_class:
                showListPopUpMenuVehicleClass();
                break;

            case R.id.btn_next:
                registerNow();
                break;

            case R.id.btn_back:
                // The commit adds no back stack entry, so the system back key does not return to
                // this screen afterwards.
                FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.container_reg_fragments, new SignUpFragment());
                fm.commit();
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is reported, so nothing is sent until every
     * check passes. The phone must be at least 11 characters and start with "03"; for
     * example, "03001234567" passes. The email only needs an '@'. Password, name and user type
     * come from preferences, not from fields.
     */
    private void registerNow() {
        // Fields are re-read on each tap, so edits made after the prefill are what get validated
        // and sent.
        str_phone = et_phone.getText().toString();
        str_email = et_email.getText().toString();
        String licence = et_licence_no.getText().toString();
        String regno = et_vehicle_reg_no.getText().toString();
        String vmodel = et_maker_model.getText().toString();
        String vtype = et_vehicle_type.getText().toString();
        String nic = et_nic.getText().toString();
        if (TextUtils.isEmpty(licence)) {
            Utils.showToast(context, "Enter lincese number");
        } else if (TextUtils.isEmpty(regno)) {
            Utils.showToast(context, "Enter name plate number");
        } else if (TextUtils.isEmpty(vmodel)) {
            Utils.showToast(context, "Enter vehicle model ");
        } else if (TextUtils.isEmpty(vtype)) {
            Utils.showToast(context, "Enter vehicle type");
        } else if (TextUtils.isEmpty(nic)) {
            Utils.showToast(context, "Enter NIC");
        } else if (str_phone.length() < 11) {
            et_email.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.VISIBLE);
            Utils.showToast(context, "please enter your cell number");
            et_phone.setError("please enter your cell number");

        } else if (!str_phone.startsWith("03")) {
            et_email.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.VISIBLE);
            et_phone.setError("Number should be from pk only");
            Utils.showToast(context, "Number should be from pk only");
        } else if (!str_email.contains("@")) {
            et_email.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.VISIBLE);
            et_email.setError("Enter proper email");
            Utils.showToast(context, "Enter proper email");
        } else {
            // The stored user type is sent as dtype; vehicle_class_id is not passed and is read
            // from the field inside registerUser.
            registerUser(str_password, str_phone, str_name, nic, str_email, licence, regno, vmodel, vtype, usertype);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the popup adapter shows, so the label and the id stay
        // in step. The list has three entries, so every position sets an id.
        tv_vehicle_name.setText(vehicles_name_list.get(position));
        if (position == 0) {
            vehicle_class_id = "1";
        } else if (position == 1) {
            vehicle_class_id = "2";
        } else if (position == 2) {
            vehicle_class_id = "3";
        }
        // Swaps the arrow back to its closed form; showListPopUpMenuVehicleClass sets the open
        // form when the popup appears.
        iv_drop_down_up.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_drop_down));
        listPopupWindow.dismiss();
    }

    private void initializations() {
        rl_select_vehicle_class = fragment_view.findViewById(R.id.rl_select_vehicle_class);
        tv_vehicle_name = fragment_view.findViewById(R.id.tv_vehicle_name);
        iv_drop_down_up = fragment_view.findViewById(R.id.iv_drop_down_up);
        et_licence_no = fragment_view.findViewById(R.id.et_licence_no);
        et_vehicle_reg_no = fragment_view.findViewById(R.id.et_vehicle_reg_no);
        et_maker_model = fragment_view.findViewById(R.id.et_maker_model);
        et_vehicle_type = fragment_view.findViewById(R.id.et_vehicle_type);
        et_nic = fragment_view.findViewById(R.id.et_nic);
        et_phone = fragment_view.findViewById(R.id.et_phone);
        et_email = fragment_view.findViewById(R.id.et_email);

        btn_next = fragment_view.findViewById(R.id.btn_next);
        btn_back = fragment_view.findViewById(R.id.btn_back);

        spinner_vehicle_classes = fragment_view.findViewById(R.id.spinner_vehicle_classes);

        et_phone.setText(str_phone);
        et_email.setText(str_email);
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        rl_select_vehicle_class.setOnClickListener(this);
        // The order of these entries defines the position-to-id mapping in onItemClick, so
        // reordering them requires changing that mapping too.
        vehicles_name_list = new ArrayList<>();
        vehicles_name_list.add("Taxi Regular");
        vehicles_name_list.add("Taxi VIP");
        vehicles_name_list.add("Taxi Business");
        // Defaults the label and id to the first class, so a user who never opens the popup still
        // sends class "1".
        tv_vehicle_name.setText(vehicles_name_list.get(0));
        vehicle_class_id = "1";
    }

    private void showListPopUpMenuVehicleClass() {
        // A modal popup anchored under the label takes the outside touch that dismisses it,
        // instead of passing that touch to the views below.
        listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.single_view_vehicle_name, vehicles_name_list));
        listPopupWindow.setAnchorView(tv_vehicle_name);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(this);
        listPopupWindow.show();
        iv_drop_down_up.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_drop_up));
    }

    private void registerUser(final String password, String phone, String name, String nic, String email, String licence, String nameplate, String vmodel, String vtype, String dtype) {
        // The dialog is shown before the request is queued, and each outcome (Ok, other status,
        // JSONException, network error) dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String url = Utils.RegisterUser;
        // The map keys are the field names the server reads; JSONObject(Map) turns the map into
        // the request body.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("email", email);
        params.put("name", name);
        params.put("nic", nic);
        params.put("liecence", licence);
        params.put("nameplate", nameplate);
        params.put("vmodel", vmodel);
        params.put("vtype", vtype);
        params.put("dtype", dtype);
        // The class is read when the request is built, so the last popup selection before tapping
        // Next is what gets sent.
        params.put("vehicle_class_id", vehicle_class_id);
        JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            // "status" is compared case-insensitively with "Ok", and any other
                            // value is reported as an existing user. A missing "status" or "data"
                            // key throws JSONException, which is caught below and toasted.
                            if (response.getString("status").equalsIgnoreCase("Ok")) {
                                // Each element writes the same preference keys, so with several
                                // elements the last one's name, email and phone are kept.
                                JSONArray dataArray = response.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject item = dataArray.getJSONObject(i);
                                    String name = item.getString("name");
                                    String email = item.getString("email");
                                    String phone = item.getString("phone");
                                    Utils.savePreferences("name", name, context);
                                    Utils.savePreferences("email", email, context);
                                    Utils.savePreferences("phone", phone, context);
                                    Utils.savePreferences(Constants.KEY_ISLOGIN, "true", context);


                                    // Left before the reply: the login is kept, and the screen
                                    // changes only while this one is still shown.
                                    if (isAdded()) {
                                        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                                        fm.replace(R.id.container_reg_fragments, new LoadingScreenFragment());
                                        // The reply can arrive after the activity has saved its
                                        // state, where a plain commit would throw
                                        // IllegalStateException; this variant commits anyway.
                                        fm.commitAllowingStateLoss();
                                    }

                                }

                                // Dismissed after the loop, so it also closes when "data" is an
                                // empty array. In that case nothing is saved and the screen stays.
                                progressDialog.dismiss();

                            } else {
                                progressDialog.dismiss();
                                // Any non-Ok status marks both phone and email, because the reply
                                // does not say which one clashed.
                                et_phone.setVisibility(View.VISIBLE);
                                et_email.setVisibility(View.VISIBLE);
                                et_email.setError("Change email");
                                et_phone.setError("Change Phone");
                                Toast.makeText(context, "This user already exists ", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(context, "Error" + e, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Toast.makeText(context, "Error" + error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        }

        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };


        // Queued on the shared queue from MyRequestQueue; Volley delivers the listener callbacks
        // on the main thread, so they can touch views directly.
        MyRequestQueue.getRequestInstance(context).addRequest(jsonObjectRequest);
    }

}
