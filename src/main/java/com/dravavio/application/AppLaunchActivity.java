/*
 * Entry screen that routes on connectivity: with no network it opens the error screen and closes
 * itself. Otherwise it starts the FCM token sync and the config request, and the config callback
 * opens the next screen and finishes this activity.
 */
package com.dravavio.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavio.application.engine.AppAuthManager;
import com.dravavio.application.engine.AppParams;
import com.dravavio.application.engine.NetworkManager;

public class AppLaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_launch);

        if (!NetworkManager.isNetworkAvailable(getApplication())) {
            /* TO NETWORK ERROR */
            Intent intent = new Intent(AppLaunchActivity.this, NetworkError.class);
            startActivity(intent);

            finish();
            // Returning here keeps the token and config work from running on an activity that is
            // already finishing.
            return;
        }

        /* CHECK FCM TOKEN */
        Context context = getApplicationContext();
        if (context != null) {
            AppAuthManager.checkFCMToken(context);
        }

        AppParams.getAppURL(getApplicationContext(), AppLaunchActivity.this);
    }

}
