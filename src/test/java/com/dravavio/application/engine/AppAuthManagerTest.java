/*
 * Tests AppAuthManager's handling of the messaging token against the local server. The token from
 * FirebaseMessaging is posted as a user's or a guest's, stored as fcm_token only on success, and
 * drives topic subscriptions. Subscriptions are counted from the log lines that subscribeToTopic
 * writes under the FirebaseMessaging tag.
 */
package com.dravavio.application.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravavio.application.WithServer;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.AppServer;

public class AppAuthManagerTest extends WithServer {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDataManager data = new AppDataManager(context);
    /**
     * getInstance keeps a single instance, so this is the same token the app sends.
     */
    private final String token = FirebaseMessaging.getInstance().getToken().getResult();

    private static boolean logged(String tag, String text) {
        // Matches by prefix because each subscription line goes on to list every topic so far.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(text));
    }

    private static int subscriptions() {
        return ShadowLog.getLogsForTag("FirebaseMessaging").size();
    }

    @Test
    public void launchRegistersTheUserTokenAndSubscribesTopics() throws Exception {
        data.setData("user_id", "7");
        data.setData("country_code", "US");

        launch();
        // fcm_token is set only after a success reply, so waiting for it also waits for the server
        // round trip.
        idleUntil(() -> token.equals(data.getData("fcm_token")));

        assertEquals(token, server.userTokens.get("7"));
        assertTrue(logged("FirebaseMessaging", "subscribed to news,"));
        // The country topic is news_ followed by the lowercased code, so "US" becomes news_us.
        assertTrue(logged("FirebaseMessaging", "subscribed to news_us,"));
    }

    @Test
    public void tokenRules() throws Exception {
        // With no user_id the token is sent as a guest's on every call, and only "news" is subscribed.
        AppAuthManager.checkFCMToken(context);
        // Guest tokens are appended rather than keyed, so two calls leave two entries.
        AppAuthManager.checkFCMToken(context);
        idleUntil(() -> server.guestTokens.size() == 2);
        assertEquals(token, server.guestTokens.get(1));
        // Two lines means one news subscription per call, with no country topic because
        // country_code is unset.
        assertEquals(2, subscriptions());

        // A user's token is stored only on a "success" reply.
        data.setData("user_id", "7");
        server.http.removeContext(AppServer.TOKENS);
        server.handle(AppServer.TOKENS, exchange -> AppServer.failed("rejected"));
        AppAuthManager.checkFCMToken(context);
        // The failure is logged with the user id in brackets, and nothing is stored.
        idleUntil(() -> logged("FCM_TOKEN", "SAVING FAILED [7]"));
        assertNull(data.getData("fcm_token"));

        // An unchanged token is not sent again, and no topic is subscribed.
        data.setData("fcm_token", token);
        // Takes a snapshot of the count so that only subscriptions made by the next call would
        // change it.
        int subscribed = subscriptions();
        AppAuthManager.checkFCMToken(context);
        // The NOT CHANGED log shows the check has finished before the count is compared.
        idleUntil(() -> logged("FCM", "NOT CHANGED"));
        assertEquals(subscribed, subscriptions());
    }
}
