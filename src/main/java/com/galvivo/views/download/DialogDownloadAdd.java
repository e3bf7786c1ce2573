/*
 * Builds the add-link dialog from its layout, wires both buttons to onClick, and opens it either
 * directly or, through checkClipboard, with a copied media link filled in. On confirm the trimmed
 * text is checked by BirdFormatUtils.getUrlError; an error shows a toast and keeps the dialog
 * open, otherwise the link goes to DownloadPlayerCenter and the dialog closes. Cancel only closes
 * it.
 */
package com.galvivo.views.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.widgets.CommonToast;

/**
 * Adds a link typed or pasted by the user (http, ftp, magnet, ed2k, thunder): it is downloaded,
 * or, with the play option, played, by the app's download engine.
 */
public class DialogDownloadAdd extends Dialog implements View.OnClickListener {

    public static class ViewHolder {
        public EditText urlInput;
        /** Download or play; without it shown, the link is downloaded. */
        public RadioGroup optionView;
        public TextView btnCancel;
        public TextView btnConfirm;

        ViewHolder(View root) {
            urlInput = root.findViewById(R.id.download_add_url);
            optionView = root.findViewById(R.id.download_add_option);
            btnCancel = root.findViewById(R.id.download_add_cancel);
            btnConfirm = root.findViewById(R.id.download_add_confirm);
        }
    }

    /** The clipboard text last checked, so that a copied link is offered once. */
    private static String sLastClip;

    public ViewHolder viewHolder;
    private final Activity mActivity;

    public DialogDownloadAdd(Activity activity) {
        super(activity, R.style.webdl_dialog);
        mActivity = activity;
        setContentView(R.layout.dialog_download_add);
        // The ViewHolder searches the decor view, so setContentView has to run before it.
        viewHolder = new ViewHolder(getWindow().getDecorView());
        viewHolder.btnCancel.setOnClickListener(this);
        viewHolder.btnConfirm.setOnClickListener(this);
    }

    public static DialogDownloadAdd show(Activity activity) {
        DialogDownloadAdd dialog = new DialogDownloadAdd(activity);
        dialog.show();
        return dialog;
    }

    public static DialogDownloadAdd showWithUrl(Activity activity, String url) {
        DialogDownloadAdd dialog = show(activity);
        dialog.viewHolder.urlInput.setText(url);
        return dialog;
    }

    /** Offers the media link the user has copied, once a link, over activity. */
    public static void checkClipboard(Activity activity) {
        if (activity == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        // The remembered clip is static, so one copied text is offered once per process, across
        // activities and dialogs.
        if (text.equals(sLastClip)) {
            return;
        }
        // Remembered before the media check, so text that is not a link is also skipped next time.
        sLastClip = text;
        // Only a media type of 0 or more opens the dialog; a negative one leaves it closed.
        if (WebUrlTools.getMediaType(text) >= 0) {
            showWithUrl(activity, text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_add_confirm) {
            String url = viewHolder.urlInput.getText().toString().trim();
            String error = BirdFormatUtils.getUrlError(url);
            // Returns before dismiss, so the user can correct the link.
            if (error != null) {
                CommonToast.showToast(error);
                return;
            }
            // Example: with the option group hidden the link is downloaded; with it shown and the
            // play button checked, it is played; any other checked id downloads.
            boolean download = viewHolder.optionView.getVisibility() != View.VISIBLE
                    || viewHolder.optionView.getCheckedRadioButtonId() != R.id.download_add_play;
            // The file name passed along is derived from the URL by FileUtils.
            DownloadPlayerCenter.openDownloadOrPlay(mActivity, download, url, FileUtils.getFileName(url));
        }
        // Reached by the cancel button and by a valid confirm.
        dismiss();
    }
}
