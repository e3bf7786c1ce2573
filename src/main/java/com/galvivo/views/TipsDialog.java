package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.galvivo.bird.R;
import com.galvivo.utils.DefaultSPTools;

/**
 * The tips shown over the tabs at the first start: the user agreement and privacy policy, with their
 * links, until the user agrees once. It can't be dismissed otherwise; {@link #getState()} is 1 while it
 * shows.
 */
public class TipsDialog extends Dialog {

    static final String KEY_AGREED = "tips_dialog_agreed";

    private static int sState;

    /** 1 while the tips show, else 0. */
    public static int getState() {
        return sState;
    }

    /** Shows the tips unless the user has already agreed to them. */
    public static void showIfNeeded(Activity activity) {
        if (DefaultSPTools.getInstance().getBoolean(KEY_AGREED, false)) {
            return;
        }
        new TipsDialog(activity).show();
    }

    TipsDialog(Context context) {
        super(context, R.style.views_sample_dialog);
        setContentView(R.layout.views_tips_dialog);
        setCancelable(false);
        setOnShowListener(dialog -> sState = 1);
        setOnDismissListener(dialog -> sState = 0);
        findViewById(R.id.views_tips_agree).setOnClickListener(v -> {
            DefaultSPTools.getInstance().putBoolean(KEY_AGREED, true);
            dismiss();
        });
    }
}
