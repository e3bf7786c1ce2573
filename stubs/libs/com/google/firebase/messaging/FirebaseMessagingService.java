// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService,
// written for this project (the real library is not available from the registry). No message or
// token ever arrives here, as the push service cannot be reached.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

/** Base of the service that receives push messages and new registration tokens. */
public abstract class FirebaseMessagingService extends Service {
    private static final String TAG = "FirebaseMessaging";

    /** Called for each push message received; subclasses handle it. */
    public abstract void onMessageReceived(@NonNull RemoteMessage message);

    /** Called when the registration token changes. */
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "New registration token: " + token);
    }

    /** Messages are delivered by intents, not by binding, so the service cannot be bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
