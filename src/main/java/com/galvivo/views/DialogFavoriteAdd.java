/*
 * Collects a URL typed by the user, checks it and stores it as a web favorite through
 * WebFavoriteService, then closes the dialog. Only the confirm button triggers the check; invalid
 * input shows a toast and keeps the dialog open.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.views.widgets.CommonToast;

public class DialogFavoriteAdd extends Dialog implements View.OnClickListener {

    private View contentView;

    public ViewHolder viewHolder;

    public DialogFavoriteAdd(@NonNull Context context) {
        this(context, R.style.f);
    }

    public DialogFavoriteAdd(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Called in the constructor, so viewHolder is ready as soon as the dialog is created.
        initView();
    }

    public static class ViewHolder {
        TextView confirmButton;
        EditText urlInput;

        ViewHolder(View view) {
            TextView title = view.findViewById(R.id.d7);
            urlInput = view.findViewById(R.id.b0);
            confirmButton = view.findViewById(R.id.e5);
        }
    }

    protected void initView() {
        // Inflated with a null root, so the layout's own root parameters are not applied through a
        // parent.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.L0, null);
        setContentView(contentView);
        viewHolder = new ViewHolder(contentView);

        viewHolder.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of only spaces counts as empty.
        String urlText = viewHolder.urlInput.getText().toString().trim();

        if (TextUtils.isEmpty(urlText)) {
            CommonToast.showToast("不能为空！");
            return;
        }

        if (!(urlText.startsWith("http") || urlText.startsWith("https"))) {
            CommonToast.showToast("链接必须以http或https开头！");
            return;
        }

        // The dialog closes only after the favorite is added.
        WebFavoriteService.addFavorite(urlText);

        dismiss();
    }
}
