// Stand-in for MoEngage's PushManager and its push handler: the MoEngage SDK is not served by any
// reachable registry and its push service can't be had here. Keeps the push token and the payloads it
// is handed in memory.
package com.moengage.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {

    private static PushManager instance;

    private final PushHandler pushHandler = new PushHandler();
    private String token;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }

    public synchronized void refreshToken(Context context, String token) {
        this.token = token;
    }

    public synchronized String getToken() {
        return token;
    }

    public static class PushHandler {

        private final List<Map<String, String>> payloads = new ArrayList<>();

        public synchronized void handlePushPayload(Context context, Map<String, String> payload) {
            payloads.add(new HashMap<>(payload));
        }

        public synchronized List<Map<String, String>> getPayloads() {
            return Collections.unmodifiableList(new ArrayList<>(payloads));
        }
    }
}
