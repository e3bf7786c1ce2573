// Stand-in for Google Play services' com.google.android.gms.tasks.Task, written for this project
// (the real library is not available from the registry).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The result of an asynchronous operation, handed to listeners once it completes. */
public abstract class Task<TResult> {
    /** Whether the task completed with a result rather than an exception. */
    public abstract boolean isSuccessful();

    /** The result of a successful task; throws, with the failure as cause, if the task failed. */
    public abstract TResult getResult();

    /** The exception a failed task completed with, or null. */
    @Nullable
    public abstract Exception getException();

    /** Calls the listener on the main thread once the task is complete. */
    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);
}
