/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging.FirebaseMessaging): Google's
 * push service can't be had here. It holds a registration token made once at random for this app instance
 * and records the topics it is asked to subscribe to; it reaches no server.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        Log.d("FirebaseMessaging", "subscribed to " + topic + ", topics: " + topics);
        return Tasks.forResult(null);
    }
}
