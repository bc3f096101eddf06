/*
 * Receives Firebase messages and reads the "message" entry from each message's data map.
 */
package m.naeimabadi.wizlock;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
    }
}
