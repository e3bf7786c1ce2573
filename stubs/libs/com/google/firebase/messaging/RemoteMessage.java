// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, written for
// this project (the real library is not available from the registry).
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/** One push message: its sender, data payload and optional notification. */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(String from, @NonNull Map<String, String> data, @Nullable Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    /** The sender of the message. */
    @Nullable
    public String getFrom() {
        return from;
    }

    /** The key/value pairs of the data payload. */
    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    @Nullable
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The notification's body text. */
        @Nullable
        public String getBody() {
            return body;
        }
    }
}
