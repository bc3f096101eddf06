// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the service that receives
// push messages, written from this app's callers. Nothing pushes here; the app overrides onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
