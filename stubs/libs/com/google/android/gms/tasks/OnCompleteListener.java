// Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener, written for
// this project (the real library is not available from the registry).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Called when a Task completes, successfully or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
