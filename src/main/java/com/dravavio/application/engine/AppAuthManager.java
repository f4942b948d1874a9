/*
 * Pushes this device's Firebase messaging token to the server and subscribes it to news topics.
 * checkFCMToken reads the stored user id and country code and asks Firebase for the token. It then
 * sends the token through saveFCMToken when a user id is stored, or through saveGuestFCMToken
 * otherwise. Both senders build a fresh Volley queue on each call, stop it in either callback, and
 * report only whether a request was queued, not whether the server accepted it. The last token the
 * server confirmed for a user is cached under fcm_token, so an unchanged token is not sent again.
 */
package com.dravavio.application.engine;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class AppAuthManager {

    /* SAVE THE FCM TOKEN FOR USER SPECIFIC */
    public static boolean saveFCMToken(Context context, String token) {
        Log.d("FCM", "START SAVING");

        /* INITIALIZATION FOR QUEUE */
        RequestQueue queue = Volley.newRequestQueue(context);

        /* INITIALIZATION FOR APP DATA MANAGER */
        AppDataManager appDataManager = new AppDataManager(context.getApplicationContext());

        /* FETCH NECESSARY PARAMETERS */
        String user_id = appDataManager.getData("user_id");
        String savedToken = appDataManager.getData("fcm_token");
        // token must be non-null. A missing saved token gives null, which never matches, so the
        // first run always sends.
        if (token.equals(savedToken)) {
            Log.d("FCM", "NOT CHANGED");
            queue.stop();
            // Stops the unused queue so its dispatcher threads do not linger. Returning false also
            // makes checkFCMToken skip the topic subscription.
            return false;
        }

        /* MAKE PARAMS */
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user_id);
            params.put("token", token);
        } catch (Exception e) {
            Log.e("JSON", e.getMessage());
        }


        // The callbacks run later on the main thread, so this method returns true before any
        // response arrives.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppParams.saveFCMTokenUrl, params, response -> {
            queue.stop();
            try {
                if (response.getString("status").equals("failed")) {
                    Log.d("FCM_TOKEN", "SAVING FAILED [" + user_id + "]: " + response.getString("message"));
                } else if (response.getString("status").equals("success")) {
                    // Only a success status updates the cache, so a failed or erroring save is
                    // sent again the next time checkFCMToken runs.
                    appDataManager.setData("fcm_token", token);
                    Log.d("FCM_TOKEN", "SAVING DONE [" + user_id + "]: " + response.getString("message"));
                }
            } catch (Exception e) {
                Log.d("FCM_TOKEN", "SAVING FAILED [" + user_id + "]: " +e.getMessage());
            }
        }, error -> {
            queue.stop();
        });

        queue.add(request);

        return true;
    }

    /* SAVE THE FCM TOKEN FOR GUEST */
    public static boolean saveGuestFCMToken(Context context, String token) {
        Log.d("FCM", "START SAVING");

        /* INITIALIZATION FOR QUEUE */
        RequestQueue queue = Volley.newRequestQueue(context);

        /* MAKE PARAMS */
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
        } catch (Exception e) {
            Log.e("JSON", e.getMessage());
        }


        // Guests send no user id and nothing is cached, so every guest launch posts the token
        // again.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppParams.saveFCMTokenUrl, params, response -> {
            queue.stop();
            try {
                if (response.getString("status").equals("failed")) {
                    Log.d("FCM_TOKEN", "SAVING FAILED [GUEST]: " + response.getString("message"));
                } else if (response.getString("status").equals("success")) {
                    Log.d("FCM_TOKEN", "SAVING DONE [GUEST]: " + response.getString("message"));
                }
            } catch (Exception e) {
                Log.d("FCM_TOKEN", "SAVING FAILED [GUEST]: " +e.getMessage());
            }
        }, error -> {
            queue.stop();
        });

        queue.add(request);

        return true;
    }

    /* GET FCM TOKEN AND SAVE SERVER */
    public static void checkFCMToken(Context context){

        /* INITIALIZATION FOR APP DATA MANAGER */
        AppDataManager appDataManager = new AppDataManager(context.getApplicationContext());

        /* FETCH NECESSARY PARAMETERS */
        String user_id = appDataManager.getData("user_id");
        String country_code = appDataManager.getData("country_code");

        // For example, a stored code "US" gives the topic news_us. With no stored code, only the
        // general news topic is used.
        String COUNTRY_TOPIC =  country_code==null?null:"news_"+country_code.toLowerCase();
        Log.d("FCM", "COUNTRY_TOPIC: " + COUNTRY_TOPIC);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                return;
            }

            // Get new FCM registration token
            String token = task.getResult();
            if (token == null) {
                Log.e("FCM", "Token null");
                return;
            }

            // Guest saving always returns true, so guests are always subscribed. For users, the
            // topics are subscribed only when the token differs from the cached one.
            boolean queued = user_id != null ? saveFCMToken(context, token) : saveGuestFCMToken(context, token);
            if (queued) {
                FirebaseMessaging.getInstance().subscribeToTopic("news");
                if (COUNTRY_TOPIC != null) {
                    FirebaseMessaging.getInstance().subscribeToTopic(COUNTRY_TOPIC);
                }
            }

        });
    }
}
