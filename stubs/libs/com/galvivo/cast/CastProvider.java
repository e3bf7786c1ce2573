// Stand-in for the cast (DLNA) bridge plug-in, written for this project: the renderer device and
// its network discovery are not here. It keeps what it was asked to play and where, and reports
// the cast session as a real bridge does, through DLNAEvent on the EventBus (PLAY when a video is
// handed over); the OnCastResultListener the callers may pass has nothing to answer with.
package com.galvivo.cast;

import android.content.Context;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;

import org.greenrobot.eventbus.EventBus;

/** Casts by keeping the URL, title and position a renderer would be given. */
@NotProguard
public class CastProvider implements ICastProvider {
    private int port;
    private String url;
    private String title;
    /** In milliseconds. */
    private int position;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    /** Hands the video over; the session starts at once. */
    @Override
    public void play(String url, String title, OnCastResultListener listener) {
        this.url = url;
        this.title = title;
        this.position = 0;
        EventBus.getDefault().post(new DLNAEvent(DLNAEvent.PLAY));
    }

    @Override
    public void seek(int position, OnCastResultListener listener) {
        this.position = position;
    }
}
