package com.galvivo.net;

/**
 * Implemented by the application: the values of the app that the net layer and share links need.
 */
public interface INetInterface {

    /** The channel the app was built for. */
    String getChannel();
}
