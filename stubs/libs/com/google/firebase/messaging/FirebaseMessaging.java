// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging, written
// for this project (the real library is not available from the registry). The push service cannot
// be reached here, so every token request fails with IOException("SERVICE_NOT_AVAILABLE").
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

/** Entry point of Firebase Cloud Messaging: the registration token of this app instance. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Requests the registration token; the task fails because the service is unreachable. */
    @NonNull
    public Task<String> getToken() {
        return new FailedTask<>(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    /** A task that has already completed with an exception. */
    private static final class FailedTask<T> extends Task<T> {
        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
        private final Exception exception;

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public T getResult() {
            throw new IllegalStateException("Task failed", exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @NonNull
        @Override
        public Task<T> addOnCompleteListener(@NonNull OnCompleteListener<T> listener) {
            MAIN_HANDLER.post(() -> listener.onComplete(this));
            return this;
        }
    }
}
