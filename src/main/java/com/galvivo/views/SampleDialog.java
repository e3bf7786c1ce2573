package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;

/**
 * The app's plain question dialog: a title, a message and a cancel and a confirm button. The answer goes to
 * {@link #onDialogResult}, which hands it to the listener, or closes the dialog when none is set.
 */
public class SampleDialog extends Dialog {

    /** Told which button was pressed: true for confirm, false for cancel. */
    public interface OnDialogListener {
        void onConfirm(boolean confirm);
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView btnCancel;
        public TextView btnConfirm;

        ViewHolder(View view) {
            titleView = view.findViewById(R.id.views_dialog_title);
            contentView = view.findViewById(R.id.views_dialog_content);
            btnCancel = view.findViewById(R.id.views_dialog_cancel);
            btnConfirm = view.findViewById(R.id.views_dialog_confirm);
        }
    }

    /** The dialog's views; {@link #holder} is the same holder. */
    protected ViewHolder viewHolder;
    public ViewHolder holder;

    private OnDialogListener mListener;

    public SampleDialog(@NonNull Context context) {
        super(context, R.style.views_sample_dialog);
        init();
    }

    /** Makes the views; subclasses set their texts after calling it. */
    protected void init() {
        setContentView(R.layout.views_sample_dialog);
        viewHolder = new ViewHolder(getWindow().getDecorView());
        holder = viewHolder;
        viewHolder.btnCancel.setOnClickListener(v -> onDialogResult(false));
        viewHolder.btnConfirm.setOnClickListener(v -> onDialogResult(true));
    }

    /** The user's answer: handed to the listener, or, with none set, to {@link #onConfirm}. */
    public void onDialogResult(boolean ok) {
        if (mListener != null) {
            mListener.onConfirm(ok);
        } else {
            onConfirm(ok);
        }
    }

    /** The dialog's own answer when no listener is set: it closes. */
    public void onConfirm(boolean confirm) {
        dismiss();
    }

    public SampleDialog setTitleText(String title) {
        viewHolder.titleView.setText(title);
        return this;
    }



    public SampleDialog setContentText(String content) {
        viewHolder.contentView.setText(content);
        return this;
    }



    public SampleDialog setConfirmText(String text) {
        viewHolder.btnConfirm.setText(text);
        return this;
    }


    public SampleDialog setCancelText(String text) {
        viewHolder.btnCancel.setText(text);
        return this;
    }


    public SampleDialog setOnDialogListener(OnDialogListener listener) {
        mListener = listener;
        return this;
    }






}
