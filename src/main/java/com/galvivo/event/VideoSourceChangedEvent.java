package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

/**
 * Posted by the player after it switched to another video, so open menus mark it as selected.
 */
public class VideoSourceChangedEvent {
    /** The video now playing. */
    public DramaVideosBean videosBean;

    public VideoSourceChangedEvent(DramaVideosBean videosBean) {
        this.videosBean = videosBean;
    }
}
