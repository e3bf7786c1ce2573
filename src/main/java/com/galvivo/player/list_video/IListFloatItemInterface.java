package com.galvivo.player.list_video;

import android.net.Uri;
import android.view.View;

/**
 * A list item that ListFloatVideoFragment can play its video over.
 */
public interface IListFloatItemInterface {

    /**
     * The view the floating player covers.
     */
    View getFloatAnchorView();

    /**
     * The video of the item, null when it has none.
     */
    Uri getFloatPlayUri();
}
