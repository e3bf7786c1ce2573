/*
 * Adds nothing of its own, so it draws exactly as PreviewSeekBarPlayingDrawer does.
 */
package com.galvivo.views.seekbar;

public final class PreviewSeekBarLoadingDrawer extends PreviewSeekBarPlayingDrawer {

}
