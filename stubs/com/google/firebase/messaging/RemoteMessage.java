package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push service's message: its data are the string values it was sent with.
 */
public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle != null)
            for (String key : bundle.keySet()) data.put(key, String.valueOf(bundle.get(key)));
    }

    public Map<String, String> getData() {
        return data;
    }
}
