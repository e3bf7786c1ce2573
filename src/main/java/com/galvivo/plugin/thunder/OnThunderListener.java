package com.galvivo.plugin.thunder;

/**
 * Told about download progress and failures of the Thunder engine.
 */
public interface OnThunderListener {

    void onDownloadUpdate(ThunderTaskModel taskModel);

    void onDownloadFailure(Exception exception);
}
