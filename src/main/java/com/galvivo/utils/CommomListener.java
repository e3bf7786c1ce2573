package com.galvivo.utils;

/**
 * Holder of the app's common callback types.
 */
public interface CommomListener {

    /** Receives an event by id with its data, passed from a view to whoever listens to it. */
    interface Callback {
        void onEvent(int eventId, Object data);
    }
}
