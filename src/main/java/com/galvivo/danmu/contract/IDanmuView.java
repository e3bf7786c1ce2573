package com.galvivo.danmu.contract;

import com.galvivo.danmu.model.DanmuItemModel;

/**
 * The view a danmu presenter shows items on.
 */
public interface IDanmuView {

    /** Lets the item fly across the view. */
    void showDanmu(DanmuItemModel model);

    /** Removes every item on screen. */
    void clear();

    /** Shows items again after stop. */
    void start();

    /** Hides the items and shows no new ones until start. */
    void stop();

    /** Holds the items where they are. */
    void pause();

    /** Lets held items move on. */
    void resume();

    void destroy();
}
