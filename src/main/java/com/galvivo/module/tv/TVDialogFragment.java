package com.galvivo.module.tv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV screens' question dialog: a title and the buttons added with addButton, listed so that the
 * D-pad moves between them and CENTER picks one. A picked button closes the dialog and calls its
 * listener; BACK closes it without one.
 */
public class TVDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";

    private final List<String> mButtonTexts = new ArrayList<>();
    private final List<DialogInterface.OnClickListener> mButtonListeners = new ArrayList<>();

    public TVDialogFragment() {
    }

    public TVDialogFragment(String title) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        setArguments(args);
    }

    public void addButton(String text, DialogInterface.OnClickListener listener) {
        mButtonTexts.add(text);
        mButtonListeners.add(listener);
    }

    public void show(FragmentManager manager) {
        show(manager, "TVDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String title = getArguments() != null ? getArguments().getString(KEY_TITLE) : null;
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(mButtonTexts.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    mButtonListeners.get(which).onClick(dialog, which);
                })
                .create();
    }
}
