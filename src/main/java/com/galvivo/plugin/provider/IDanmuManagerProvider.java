package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;

/**
 * Danmu: creates the danmu view, holds its settings and passes calls on to it.
 */
public interface IDanmuManagerProvider extends IComponentProvider {

    IDanmuView createDanmuView(Context context);

    /**
     * @return the current danmu view, or null when there is none
     */
    IDanmuView getDanmuView();

    /**
     * Destroys the current danmu view.
     */
    void clear();

    DanmuConfig getConfig();

    void setConfig(DanmuConfig config);

    boolean getSwitch();

    void setSwitch(boolean isOpen);

    /**
     * Sends content to the server at playback time in milliseconds.
     */
    void send(String content, int time);

    /**
     * Shows content locally at once in the given ARGB color.
     */
    void sendInstant(String content, int color);
}
