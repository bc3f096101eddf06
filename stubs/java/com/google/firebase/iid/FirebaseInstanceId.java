// Stand-in for Firebase instance id (com.google.firebase.iid), which a push service backs: the token
// is made once per install and kept in the app's private storage; making it starts the app's
// INSTANCE_ID_EVENT service, whose onTokenRefresh then runs, as the push service does. Written
// from this app's callers.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Application app = ActivityThread.currentApplication();
        SharedPreferences store = app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            store.edit().putString("token", token = UUID.randomUUID().toString()).commit();
            app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()));
        }
        return token;
    }
}
