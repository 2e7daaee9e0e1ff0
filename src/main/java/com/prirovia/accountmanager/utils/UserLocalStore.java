/*
 * Wraps one private preferences file that holds a single string key for the language. The getters
 * read it on every call, so a change made through any instance is seen by the next read.
 */
package com.prirovia.accountmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's language choice, kept in SharedPreferences. The locale is exactly "en_US" or "bn";
 * the currency follows it.
 */
public class UserLocalStore {

    private static final String PREF_NAME = "userLocalStore";
    private static final String KEY_LOCAL = "local";

    private static final String ENGLISH = "en_US";
    private static final String BANGLA = "bn";

    private SharedPreferences preferences;

    public UserLocalStore(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "en_US" until Bangla is chosen.
     */
    public String getLocal() {
        return preferences.getString(KEY_LOCAL, ENGLISH);
    }

    public void setEnglishLocal() {
        // apply writes to disk in the background but changes the in-memory value at once, so
        // getLocal right after returns the new value.
        preferences.edit().putString(KEY_LOCAL, ENGLISH).apply();
    }

    public void setBanglaLocal() {
        preferences.edit().putString(KEY_LOCAL, BANGLA).apply();
    }

    /**
     * "৳" (taka) for Bangla, "$" otherwise.
     */
    public String getCurrency() {
        if (getLocal().equals(BANGLA)) {
            return "\u09F3";
        }
        return "$";
    }
}
