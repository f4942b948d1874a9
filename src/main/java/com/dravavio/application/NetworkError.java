/*
 * Error screen whose refresh button starts the launch activity again, which redoes the network
 * check from the start.
 */
package com.dravavio.application;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NetworkError extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);

        Button button = findViewById(R.id.button_refresh);

        // Each tap starts another launch activity, and this screen stays open underneath because
        // it never calls finish.
        button.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AppLaunchActivity.class);
            startActivity(intent);
        });
    }
}
