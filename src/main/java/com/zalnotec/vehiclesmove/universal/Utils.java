/*
 * Static helpers used across the app. They cover endpoint URLs built from server, string and int
 * values in the default SharedPreferences, bitmap and byte conversions, stream reading, network
 * checks, toasts, dialogs and input validation. The preference getters and savers all use the same
 * default file, so a value saved with savePreferences is what getPreferences returns for that key.
 */
package com.zalnotec.vehiclesmove.universal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.zalnotec.vehiclesmove.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class Utils {

    /**
     * The endpoint fields below are concatenated once, at class initialisation, so reassigning
     * server later leaves them pointing at the old value.
     */
    public static String server = "https://shop-backend.example/api/";
    public static String loginUser = server + "login";
    public static String RegisterUser = server + "signup";
    public static String RegisterUserByFb = server + "register_user_by_fb.php";
    public static String RegisterUserByFb2 = server + "register_user_by_fb2.php";



    public static String GET_ALL_CATEGORIES = server+"get_all_categories.php";
    public static String ADD_NEW_CATEGORY = server+"add_new_category.php";
    public static String ADD_SUB_CATEGORY = server+"add_sub_category.php";
    public static String GET_ALL_SUB_CATEGORY = server+"get_all_sub_categories.php";
    public static String ADD_PRODUCTS = server+"add_new_items_api.php";
    public static String GET_ALL_PRODUCTS=server+"get_all_products.php";
    public static String DELETE_PRODUCT_API=server+"delete_product.php";
    public static String UPDATE_PRODUCT_API=server+"update_product.php";
    public static String GET_ALL_EXPENSES=server+"get_all_expenses.php";
    public static String GET_ALL_USERS=server+"get_all_users.php";
    public static String APPROVE_USERS=server+"approve_user.php";
    public static String DEACTIVATE_USERS=server+"deactivate_user.php";
    public static String SEND_SMS=server+"send_sms.php";
    public static String GET_ADMIN=server+"get_admin.php";
    public static String SALE_PRODUCT=server+"sale_product.php";
    public static String USER_SALES=server+"get_user_sales.php";
    public static String DELETE_SOLD_PRODUCT_API=server+"delete_sale.php";



    public static String ImageUrl = "http://media-host.example/app/images/uploads/";
    public static int DISTANCE_TO_ROTATE = 20;


    /**
     * Returns "" when the key is absent, so callers cannot tell a missing key from a stored empty
     * string. If the key holds a non-string value, getString throws a ClassCastException.
     */
    public static String getPreferences(String call_TAG, Context mContext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        return settings.getString(call_TAG, "");
    }

    public static int getPreferencesInt(String call_TAG, Context mContext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        // 0 is the default, so a missing key and a stored 0 look the same.
        return settings.getInt(call_TAG, 0);
    }


    public static boolean savePreferences(String store_TAG, String store_Value, Context mContext) {

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        edit.putString(store_TAG, store_Value);
        // commit writes synchronously and returns a success flag, but that flag is discarded, so
        // this method returns true even if the write failed.
        edit.commit();
        return true;
    }

    public static boolean savePreferencesInt(String store_TAG, int store_Value, Context mContext) {

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        edit.putInt(store_TAG, store_Value);
        edit.commit();
        return true;
    }


    public static byte[] getImageBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 30 is ignored and the output is full quality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImageBitmapFromByteArray(byte[] byteArray){
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
    }


    /**
     * Reads the whole stream into memory, 1024 bytes at a time, until read returns -1. The stream
     * is not closed.
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while ((len = is.read(buf)) != -1)
            bos.write(buf, 0, len);
        return bos.toByteArray();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A read or write error is thrown to the
     * caller, possibly after partial output. Neither stream is closed.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;

        try
        {
            byte[] bytes=new byte[buffer_size];


            for(;;)

            {//Read bytes from input stream

                int count=is.read(bytes, 0, buffer_size);

                if(count==-1)

                    break;

                //Write bytes to output stream

                os.write(bytes, 0, count);

            }
        }
        catch(Exception ex){ throw ex; }
    }

    public static boolean WifiEnable(Context mcontext) {
        ConnectivityManager connMgr = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi is checked, so a device on mobile data or ethernet returns false.
        NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Calls the hidden getMobileDataEnabled method through reflection. Any failure, including the
     * method being absent, leaves the initial false, so false can mean either that data is off or
     * that the setting could not be read.
     */
    public static boolean isMobileDataEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false; // Assume disabled
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessing the private API
        }
        return mobileDataEnabled;
    }

    public static void showToast(Context mContext, String tag) {

        // Prefixing "" turns a null tag into the text "null" instead of throwing.
        Toast.makeText(mContext, "" + tag, Toast.LENGTH_SHORT).show();
    }


    /**
     * Behaves exactly like showToast.
     */
    public static void showToastTest(Context mContext, String tag) {

        Toast.makeText(mContext, "" + tag, Toast.LENGTH_SHORT).show();
    }


    public static void showCustomDialog(Context mcontext, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage(msg);
        // The listener does nothing, because a button click already dismisses an AlertDialog.
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    public static final void showAlertDialogueInternet(final Context context) {
        // The first chain shows the dialog with a plain title and message. The second chain then
        // overrides the title, message, colours, icon and effect on the same builder instance and
        // shows it again.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("|Sorry...?")
                .withMessage("There is no intternet connection?")
                .show();
        dialogBuilder
                .withTitle("Oooooops.....!")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#1378FF")
                .withMessage("There is no intternet connection")
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#3F51B5")
                .withIcon(context.getResources().getDrawable(R.drawable.ic_warning_black_24dp))
                .withDuration(700)
                .withEffect(Effectstype.RotateBottom)
                .withButton2Text("Ok")
                .isCancelableOnTouchOutside(true)
                .setButton1Click(new View.OnClickListener() {
                    // Button 1 has a no-op handler and no text; only button 2 is labelled.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog through the builder instance captured above.
                        dialogBuilder.cancel();
                    }
                })
                .show();

    }

    public static boolean isValidEmail(CharSequence target) {
        // Null returns false. Otherwise the whole sequence must match Patterns.EMAIL_ADDRESS, not
        // just part of it.
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean isValidPhoneNumber(String number) {
        // The length test counts every character, including any leading '+'. For example,
        // "+12345678901" has 12 characters and goes on to the format check, while "+441234567890"
        // has 13 and returns false.
        return number != null && number.length() == 12 && PhoneNumberUtils.isGlobalPhoneNumber(number);
    }
}
