/*
 * Thin wrapper over one private SharedPreferences file named LocalStorage that stores string
 * values by key. Each call looks the file up again through the held context.
 */
package com.dravavio.application.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class AppDataManager {

    public Context context;

    private final String StorageName = "LocalStorage";

    public AppDataManager(Context context) {
        this.context = context;
    }

    public boolean setData(String key, String value) {
        SharedPreferences.Editor localStorage = getDataEditor(StorageName);
        localStorage.putString(key, value);

        // commit writes synchronously and returns whether the write succeeded, so callers on the
        // main thread wait on disk.
        return localStorage.commit();
    }

    public String getData(String key) {
        SharedPreferences localStorage = getDataManager(StorageName);
        // Returns null for a missing key, which callers treat as no user or no saved token.
        return localStorage.getString(key, null);
    }

    public String getData(String key, String defaultValue) {
        SharedPreferences localStorage = getDataManager(StorageName);
        return localStorage.getString(key, defaultValue);
    }

    public SharedPreferences.Editor getDataEditor(String name) {
        SharedPreferences localStorage = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        return localStorage.edit();
    }

    public SharedPreferences getDataManager(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including the user id and the cached FCM token.
     */
    public boolean clearData() {
        SharedPreferences.Editor localStorage = getDataEditor(StorageName);
        localStorage.clear();

        return localStorage.commit();
    }

    public boolean saveToken(String token){
        return setData("Token", token);
    }
}
