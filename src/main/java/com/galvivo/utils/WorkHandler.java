package com.galvivo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * UI-thread Handler that passes its messages to an {@link IWorkHandler}, held weakly so queued messages do not keep it alive.
 */
public class WorkHandler extends Handler {

    /** Receives the messages of a WorkHandler on the UI thread. */
    public interface IWorkHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<IWorkHandler> targetRef;

    public WorkHandler(IWorkHandler target) {
        super(Looper.getMainLooper());
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IWorkHandler target = targetRef.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
