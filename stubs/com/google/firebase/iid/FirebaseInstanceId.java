package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push service's instance ID (Firebase Cloud Messaging through Google Play services,
 * which can't be had here): the token is made once, on the first call, and kept for the process.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // Here a random token always exists; Firebase's getToken may return null before
        // registration.
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
