/*
 * Holds shared static strings and numbers: server base URLs, the key names used for preferences
 * and request or response fields, location-update timing values and some display label text.
 * Several names carry the same string, so they read and write the same stored entry. BASE_URL,
 * KEY_ISLOGIN, KEY_IS_ACTIVE, IMAGES_URL and the RATE_ and BASE_FARE labels are not final and can
 * be reassigned at runtime; every reader then sees the new value.
 */
package com.zalnotec.vehiclesmove.universal;

public class Constants {
    /**
     * Not final, and separate from Utils.server, so changing one base URL leaves the other
     * unchanged.
     */
    public static String BASE_URL = "https://192.168.100.7/vanmove/api/";

    public static final String REGISTRATION_ID = "token";


    /**
     * KEY_ADDRESS and ADDRESS both hold "address", so the two names refer to one entry.
     */
    public static final String KEY_ADDRESS = "address";


    public static final String USER_EMAIL = "email";


    public static final String BOOKING_TYPE = "booking_type";
    public static final String ADDRESS = "address";
    /**
     * LAT's value differs from KEY_LAT's "latitude", so they are two separate keys. LONG and
     * KEY_LON both hold "longitude" and therefore share one key.
     */
    public static final String LAT = "lattitude";
    public static final String LONG = "longitude";
    public static final String DROP_LAT = "drop_lattitude";
    public static final String DROP_LONG = "drop_longitude";
    public static final String DROP_ADDRESS = "drop_address";
    public static final String RIDE_TITLE = "ride_tile";
    /**
     * This value matches the key TripSummaryFragment reads with Utils.getPreferences.
     * REGISTRATION_ID above holds "token", which is a different key.
     */
    public static final String REGISTERATION_ID = "RegistrationID";

    public static final String CURRENT_ADDRESS = "current_address";
    public static final String CURRENT_LAT = "current_lat";
    public static final String CURRENT_LONG = "current_LONG";


    public static final String DRIVER_LAT = "driver_latitude";
    public static final String DRIVER_LON = "driver_longitude";
    /**
     * FATEST_INTERVAL is half of UPDATE_INTERVAL, and both use the same unit.
     */
    public static final int UPDATE_INTERVAL = 10000;
    public static final int FATEST_INTERVAL = 5000;
    public static final int DISPLACEMENT = 10;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 7172;

    ///////////////// Profile Details
    public static final String KEY_NAME = "name";
    public static final String KEY_LON = "longitude";
    public static final String KEY_LAT = "latitude";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_ID = "id";
    public static final String KEY_IMAGE = "image";

    public static final String IS_ACTIVITY_ON_RESUME = "is_activity_on_resume";
    public static String KEY_ISLOGIN = "islogin";
    public static String KEY_IS_ACTIVE = "is_active";
    public static final String USER_LOGIN = "login";
    /**
     * USER_ID and KEY_ID both hold "id", and USER_EMAIL and KEY_EMAIL both hold "email".
     */
    public static final String USER_ID = "id";


    ///////////////// Chat Status
    public static final String KEY_CHAT_STATE = "chat_state";

    public static final String FEE = "fee";
    public static final String KEY_PASSWORD = "password";

    public static final String SEND_TYPE = "send_type";

    /**
     * These four are label text ending in " :", not key names. BASE_FARE in particular is display
     * text, while TOTAL_FARE below is a field key.
     */
    public static String RATE_PER_KM = "Rate Per KM :";
    public static String RATE_PER_MIN = "Rate Per Minute :";
    public static String RATE_DRIVER_COMMISSION = "Rate Driver Commission :";
    public static String BASE_FARE = "Rate Base :";
    public static final String OTP = "otp";
    public static final String TOTAL_FARE = "rate_grand_total";

    /// Driver Detail
    public static final String DRIVER_FULL_NAME = "driver_full_name";
    public static final String DRIVER_EMAIL = "driver_email";
    public static final String DRIVER_PICTURE = "driver_picture";
    public static final String DRIVER_MOBILE = "driver_mobile";
    public static final String DRIVER_ID = "driver_id";

    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String USER_TYPE = "user_type";

    public static String IMAGES_URL = "http://192.168.100.11/vanmove/uploads/images/";

    /**
     * Display text rather than a key.
     */
    public static final String MOVED_BY = "You were moved by :";
    public static final String USER_MOBILE = "mobile";
    public static final String USER_PICTURE = "picture";
    public static final String FB_USER_ID = "user_fb_id";
    public static final String USER_AGE = "age";
    public static final String FB_GNDER = "gender";
    public static final String CAT_ID = "doctor_category_id";
    public static final String CAT_NAME = "cat_name";
    public static final String KEY_ABOUT = "about_info";
    public static final String KEY_SUMMARY = "professional_summary";
    public static final String KEY_YEARS = "experience_in_years";
    public static final String KEY_DURATION = "appointment_duration";
    public static final String SIGN_UP_TYPE = "sign_up_type";
    public static final String SEND_EMAIL = "send_email";

    /*   Day Name         */
    public static final String SUNDAY_DISABLED = "str_disabled_sunday";
    public static final String MON_DISABLED = "str_disabled_mon";
    public static final String TUE_DISABLED = "str_disabled_tues";
    public static final String TUESDAY_ENABLED = "str_enabled_tues";
    public static final String WED_DISABLED = "str_disabled_wed";
    public static final String WED_ENABLED = "str_enabled_wed";
    public static final String THUR_DISABLED = "str_disabled_thur";
    public static final String THUR_ENABLED = "str_enabled_thur";
    public static final String FRI_DISABLED = "str_disabled_fri";
    public static final String FRI_ENABLED = "str_enabled_fri";
    public static final String SAT_DISABLED = "str_disabled_sat";
    public static final String SAT_ENABLED = "str_enabled_sat";



    public static final String REQUEST_ID = "request_id";
    public static final String NOTIFICATION_COUNTER = "notification_counter";

    public static final String FUTURE_BOOKING_DATE = "future_booking_date";


    /**
     * Same value as USER_TYPE, so both reach the same entry.
     */
    public static final String KEY_USER_TYPE = "user_type";

}
