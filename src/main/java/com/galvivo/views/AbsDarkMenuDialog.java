package com.galvivo.views;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galvivo.bird.R;

/**
 * A menu that slides over the player: a dark panel at the screen's end side holding the subclass's
 * {@link #getLayoutView()}. Subclasses may size the panel through {@link #mViewContainer}; a tap beside
 * the panel closes the menu.
 */
public abstract class AbsDarkMenuDialog extends DialogFragment {

    /** The dark panel that holds the menu's view. */
    protected FrameLayout mViewContainer;

    /** The menu's own view, put into the panel. */
    protected abstract View getLayoutView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.views_dark_menu_dialog, container, false);
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        mViewContainer = root.findViewById(R.id.views_menu_container);
        mViewContainer.setClickable(true);
        mViewContainer.addView(getLayoutView());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
