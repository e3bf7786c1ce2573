/*
 * A dialog that shows layout R.layout.f under theme R.style.a, set up entirely in its constructor.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class DialogLoading extends Dialog {

    public DialogLoading(@NonNull Context context) {
        super(context, R.style.a);
        setContentView(R.layout.f);
    }
}
