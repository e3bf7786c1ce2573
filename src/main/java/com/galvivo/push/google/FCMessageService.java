/*
 * Receives Firebase messages while this service runs and only logs them: the sender, the data map
 * when it is not empty, and the notification body when present. A refreshed token is also only
 * logged, with the same text JPushProvider uses.
 */
package com.galvivo.push.google;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvivo.utils.debug.DLog;

public class FCMessageService extends FirebaseMessagingService {
    private String tag = FCMessageService.class.getSimpleName();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        DLog.d(tag, "From: " + message.getFrom());
        if (message.getData().size() > 0) {
            DLog.d(tag, "Message data payload: " + message.getData());
        }
        // A data-only message has no notification part, so the body is read only when one exists.
        if (message.getNotification() != null) {
            DLog.d(tag, "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        DLog.e(tag, "Fetching FCM token =" + s);
    }
}
