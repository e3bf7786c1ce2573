package com.galvivo.global;

/**
 * Told when the cloud config document has arrived from the data server.
 */
public interface IGlobalConfigListener {
    void onAcquireConfigSuccess();
}
