package com.galvivo.player.list_video;

import android.view.ViewGroup;

/**
 * A layout that takes a player into its player container.
 */
public interface IListFloatHostInterface {

    ViewGroup getPlayerContainer();

    /**
     * A View visibility value for the whole host.
     */
    void setVisible(int visible);
}
