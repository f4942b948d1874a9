/*
 * Holds the server endpoints and fetches the remote config for this package, storing app_url,
 * ad_frequency and interstitial_unit before navigating. On a response, it opens the
 * androidbrowserhelper launcher activity at the fixed lite URL and finishes the calling activity.
 * On a network or HTTP error, it stores fallback values and sends the user to the network error
 * screen. The caller must pass the activity to finish, because navigation happens in the async
 * callback.
 */
package com.dravavio.application.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.dravavio.application.NetworkError;

import org.json.JSONObject;

public class AppParams {
    public static String configUrl = "https://app.textinbox.example/api/package/configs/";
    public static String AppURL = "https://app.textinbox.example/app";
    public static String TWAAppURL = "https://lite.textinbox.example/sms_numbers/";
    public static String saveFCMTokenUrl = "https://app.textinbox.example/api/token/update?domain=twa_new";

    public static void getAppURL(Context context, Activity activity) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Clearing the cache here, together with setShouldCache(false) below, makes every launch
        // hit the server instead of reusing an old config.
        requestQueue.getCache().clear();

        // The package name is appended to the config path, so each app build fetches its own
        // settings.
        String url = AppParams.configUrl + context.getPackageName();
        JSONObject params = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, response -> {
            requestQueue.stop();
            AppDataManager appDataManager = new AppDataManager(context.getApplicationContext());
            try {
                if (response.getString("status").equals("success")) {
                    appDataManager.setData("app_url", response.getString("app_url"));
                } else {
                    appDataManager.setData("app_url", AppParams.AppURL);
                }

                // These keys are read even on a failed status. If either key is absent, the catch
                // replaces all three values with defaults.
                String frequency = response.getString("ad_frequency");
                String interstitial_unit = response.getString("interstitial_unit");
                appDataManager.setData("ad_frequency", frequency);
                appDataManager.setData("interstitial_unit", interstitial_unit);
            } catch (Exception error) {
                appDataManager.setData("app_url", AppParams.AppURL);
                appDataManager.setData("ad_frequency", "200");
                appDataManager.setData("interstitial_unit", "ca-app-pub-0000000000000000/0000000000");
            }

            /* TO TWA */
            Intent intent = new Intent(context, LauncherActivity.class);
            // The stored app_url is not used here; the launcher always gets the fixed lite URL.
            Uri uri = Uri.parse(AppParams.TWAAppURL);
            intent.setData(uri);
            activity.startActivity(intent);
            activity.finish();

        }, error -> {
            requestQueue.stop();
            AppDataManager appDataManager = new AppDataManager(context.getApplicationContext());
            appDataManager.setData("app_url", AppParams.AppURL);
            appDataManager.setData("ad_frequency", "200");
            appDataManager.setData("interstitial_unit", "ca-app-pub-0000000000000000/0000000000");

            /* TO NETWORK ERROR */
            Intent intent = new Intent(context, NetworkError.class);
            activity.startActivity(intent);

            activity.finish();
        });
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }
}
