package com.example.hp.demoapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Wraps the SharedPreferences file "AndroidExamplePref", which stores the login flag, user id and
 * type.
 */
public class UserSessionManager {
    // Shared Preferences reference
    SharedPreferences pref;
    private static final String PREFER_NAME = "AndroidExamplePref";
    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // All Shared Preferences Keys
    private static final String IS_Skipped  = "isskip";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_Vendor_Login = "IsVendorLoggedIn";
    private static final String IS_Google_LOGIN = "IsGoogleLoggedIn";
    private static final String IS_FB_LOGIN = "IsFbLoggedIn";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";



    public static final String KEY_Id = "id";

   public static final String TYPE = "type";
   public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_Image = "image";

    public static final String Key_Mobile = "mobile";






    // Constructor
    public UserSessionManager(Context context) {
        this._context = context;

        // PRIVATE_MODE is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is kept and reused by every write in this class.
        editor = pref.edit();


    }

    public void createUserLoginSession(boolean isLoggedIn, String Id, String type) {

        editor.putBoolean(IS_LOGIN, isLoggedIn);
       // Storing id in pref
        editor.putString(KEY_Id, Id);

        // Storing type in pref
        editor.putString(TYPE, type);
        // commit writes synchronously, so getUserId and getType see the new values as soon as this
        // returns.
        editor.commit();
    }


    /**
     * Clear session details
     * */
    public void logoutUser() {

        // clear removes every key in the file, not only the ones set by createUserLoginSession.
        editor.clear();
        editor.commit();
        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, Login_Activity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when _context is not an Activity. Without it
        // startActivity throws.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        _context.startActivity(i);
    }


    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
    public   String getUserId() {
        // Returns an empty string when no session has been stored.
        return pref.getString(KEY_Id, "");
    }
    public   String getType() {
        return pref.getString(TYPE, "");
    }


}
