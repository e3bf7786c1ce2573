/*
 * Shows how full the storage is that holds the local root path. init inflates the layout, finds
 * the bar and the text, then calls refresh. refresh reads the filesystem's totals through StatFs
 * and sets the bar to the used share in percent. It fills the text with the used and free sizes.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.utils.StringUtils;

/**
 * The storage bar of the download screens: how much of the storage that downloads go to is used and how
 * much is free. {@link #refresh()} reads it again.
 */
public class LayoutStorageInfo extends FrameLayout {

    private ProgressBar mUsedBar;
    private TextView mInfoText;

    public LayoutStorageInfo(Context context) {
        super(context);
        init();
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_storage_info, this);
        mUsedBar = findViewById(R.id.views_storage_used);
        mInfoText = findViewById(R.id.views_storage_text);
        // Must follow the findViewById calls, because refresh writes to both views.
        refresh();
    }

    public void refresh() {
        StatFs stat = new StatFs(BaseConst.getLocalRootPath());
        long total = stat.getTotalBytes();
        long free = stat.getAvailableBytes();
        // Available bytes count only space open to apps, so any reserved space is counted as used.
        long used = total - free;
        // Multiplying before dividing keeps precision, and the long math avoids overflow. The
        // result truncates, e.g. 3 of 32 GB gives 300/32 = 9. A zero total gives 0 instead of
        // dividing by zero.
        mUsedBar.setProgress(total > 0 ? (int) (used * 100 / total) : 0);
        mInfoText.setText(getResources().getString(R.string.views_storage_info,
                StringUtils.formatFileSize(used), StringUtils.formatFileSize(free)));
    }
}
