/*
 * Keeps the signed-in user for the whole process. The application object stores itself in a static
 * field when it is created. The user is saved as JSON in private shared preferences and read back
 * lazily on first request.
 */
package com.telrovik;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.telrovik.model.User;

public class TelrovikApp extends Application {
    private User user;
    private static TelrovikApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TelrovikApp getInstance() {
        return instance;
    }

    /**
     * The cached field is checked first, so preferences are read only while it is null; if no user
     * was ever stored, every call reads preferences again.
     */
    public User getSavedUser() {
        if (user == null) {
            user = getUserFromPref();
        }
        return user;
    }

    public void saveUser(User user) {
        SharedPreferences pref = getSharedPreferences("telrovik", Context.MODE_PRIVATE);
        pref.edit().putString("userData", new GsonBuilder().create().toJson(user)).apply();
    }

    private User getUserFromPref() {
        User userObj = null;
        String userJson = getSharedPreferences("telrovik", Context.MODE_PRIVATE).getString("userData",
                null);
        // When no entry is stored, the method returns null, and callers such as MainActivity take
        // that as "no saved user".
        if (userJson != null) {
            userObj = new GsonBuilder().create().fromJson(userJson, User.class);
        }

        return userObj;
    }
}
