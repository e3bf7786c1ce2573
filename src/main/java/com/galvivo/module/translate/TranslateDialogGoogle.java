package com.galvivo.module.translate;

import android.content.Context;

/**
 * The translate dialog on the Google engine.
 */
public class TranslateDialogGoogle extends TranslateDialog {

    public TranslateDialogGoogle(Context context) {
        super(context);
    }

    /** Opens the dialog on text and starts translating it into the device language. */
    public static void show(Context context, String text) {
        new TranslateDialogGoogle(context).setSourceText(text).show();
    }
}
