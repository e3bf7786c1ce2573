package com.galvivo.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galvivo.update.UpgradeEvent;

/**
 * One status-bar notification that shows the progress of a download, then its outcome.
 */
public class ProgressNotificationHelper {

    private static final String CHANNEL_ID = "download_progress";

    private final int notificationId;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;
    private String title;
    private String content;
    private String completeText;
    private String failedText;

    private ProgressNotificationHelper(int notificationId) {
        this.notificationId = notificationId;
        this.manager = (NotificationManager) GlobalApp.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A helper for the notification with the given id. */
    public static ProgressNotificationHelper create(int notificationId) {
        return new ProgressNotificationHelper(notificationId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Text shown once the download has finished. */
    public void setCompleteText(String completeText) {
        this.completeText = completeText;
    }

    /** Text shown when the download has failed. */
    public void setFailedText(String failedText) {
        this.failedText = failedText;
    }

    /** Posts the notification at 0 %. */
    public void build() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(GlobalApp.getAppContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(content)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        manager.notify(notificationId, builder.build());
    }

    /**
     * Shows the event: type 1 moves the progress bar, type 5 shows the complete text, any other
     * type the failed text.
     */
    public void update(UpgradeEvent event) {
        if (event.type == 1) {
            int percent = (int) (((Float) event.data) * 100);
            builder.setProgress(100, percent, false)
                    .setContentText(content + "  " + percent + "%");
        } else {
            builder.setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(event.type == 5 ? android.R.drawable.stat_sys_download_done
                            : android.R.drawable.stat_notify_error)
                    .setContentText(event.type == 5 ? completeText : failedText);
        }
        manager.notify(notificationId, builder.build());
    }
}
