package com.galvivo.push.google;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvivo.utils.debug.DLog;

/**
 * Only logs incoming messages and new tokens; nothing is shown to the user or stored here.
 */
public class FCMessageService extends FirebaseMessagingService {
    private String tag = FCMessageService.class.getSimpleName();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        DLog.log(tag, "From: " + message.i());
        if (message.h().size() > 0) {
            DLog.log(tag, "Message data payload: " + message.h());
        }
        if (message.j() != null) {
            DLog.log(tag, "Message Notification Body: " + message.j().a());
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        DLog.e(tag, "Fetching FCM token =" + s);
    }
}
