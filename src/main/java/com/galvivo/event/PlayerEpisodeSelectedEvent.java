package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

/**
 * Posted when an episode or source is picked in a player menu, so the player plays it.
 */
public class PlayerEpisodeSelectedEvent {
    /** The video picked. */
    public DramaVideosBean videosBean;

    public PlayerEpisodeSelectedEvent(DramaVideosBean videosBean) {
        this.videosBean = videosBean;
    }
}
