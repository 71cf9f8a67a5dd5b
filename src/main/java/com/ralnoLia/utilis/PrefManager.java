/*
 * Reads and writes one private preferences file. createUserDetails stores the whole profile in a
 * single apply, and getUserDetails reads part of it back as strings. clearSession wipes the file
 * but keeps the remember-me flag and, when that flag is set, the mobile number and password.
 */
package com.ralnoLia.utilis;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user's session, kept in shared preferences. clearSession logs out; when
 * remember me is on it keeps the mobile number and password that LoginActivity pre-fills.
 */
public class PrefManager {
    private static final String PREF_NAME = "session";
    private static final String IS_LOGGED_IN = "isLoggedIn";
    private static final String IS_CHECKED = "isChecked";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createUserDetails(String roleId, String userName, String packageId, String loginPin, boolean isLoggedIn,
                                  String mobile, String userType, String wBalance, String email, Boolean isSystemOn,
                                  String userId, String password, String ipAddress, String imei) {
        // All fields go through one editor and one asynchronous apply, and a null isSystemOn is
        // stored as false. wBalance, isSystemOn, ipAddress and imei are written here but are not
        // among the keys getUserDetails returns.
        pref.edit()
                .putString("rollid", roleId)
                .putString("userName", userName)
                .putString("packageId", packageId)
                .putString("LoginPin", loginPin)
                .putBoolean(IS_LOGGED_IN, isLoggedIn)
                .putString("mobile", mobile)
                .putString("userType", userType)
                .putString("wBalance", wBalance)
                .putString("email", email)
                .putBoolean("isSystemOn", isSystemOn != null && isSystemOn)
                .putString("userId", userId)
                .putString("password", password)
                .putString("ipAddress", ipAddress)
                .putString("imei", imei)
                .apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Keys missing from the file come back as null values rather than being left out, so the
        // map always holds these ten keys.
        for (String key : new String[]{"mobile", "password", "LoginPin", "email", "userName", "rollid",
                "userType", "userId", "packageId", "tokenId"}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    public boolean isChecked() {
        return pref.getBoolean(IS_CHECKED, false);
    }

    public void setchecked(boolean checked) {
        pref.edit().putBoolean(IS_CHECKED, checked).apply();
    }

    public void clearSession() {
        boolean checked = isChecked();
        String mobile = pref.getString("mobile", null);
        String password = pref.getString("password", null);
        // The flag and credentials are read before clear() because clear empties the file. On a
        // SharedPreferences editor the clear runs before the puts whatever their order, so the
        // values put back survive. Clearing also drops isLoggedIn, which then reads false.
        SharedPreferences.Editor editor = pref.edit().clear().putBoolean(IS_CHECKED, checked);
        if (checked) {
            editor.putString("mobile", mobile).putString("password", password);
        }
        editor.apply();
    }
}
