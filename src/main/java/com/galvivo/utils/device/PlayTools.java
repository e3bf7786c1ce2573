package com.galvivo.utils.device;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the media (music stream) volume used by the player.
 */
public class PlayTools {

    public static int getVolume(Activity activity) {
        return getAudioManager(activity).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Activity activity) {
        return getAudioManager(activity).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the media volume without showing the system volume panel; values out of range are clamped by the system. */
    public static void setVolume(Activity activity, int volume) {
        getAudioManager(activity).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private static AudioManager getAudioManager(Activity activity) {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }
}
