package com.galvivo.update;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.DownloadHelper;

/**
 * The upgrade prompt, a dialog-styled screen started with the extras "type" (one of
 * {@link UpgradeHelper}'s TYPE_ values) and "data" (the {@link VersionInfoResp}): the new
 * version's name and notes, a button that downloads and installs it and, unless the upgrade is
 * required, one that closes the prompt. The subclass names the layout, which holds the views
 * looked up here.
 */
public abstract class UpgradeDialog extends BaseActivity implements View.OnClickListener {

    /** The prompt on screen, null when none is. */
    protected static Activity sInstance;

    private VersionInfoResp mInfo;
    private boolean mForce;

    @Override
    protected void doOnCreate() {
        sInstance = this;
        mInfo = (VersionInfoResp) getIntent().getSerializableExtra("data");
        mForce = getIntent().getIntExtra("type", UpgradeHelper.TYPE_OPTIONAL) == UpgradeHelper.TYPE_FORCE;
        setFinishOnTouchOutside(!mForce);

        TextView titleView = findViewById(R.id.upgrade_title);
        TextView contentView = findViewById(R.id.upgrade_content);
        View cancelButton = findViewById(R.id.upgrade_cancel);
        String versionName = mInfo == null ? null : mInfo.getVersionName();
        titleView.setText(TextUtils.isEmpty(versionName) ? "发现新版本" : "发现新版本 " + versionName);
        contentView.setText(mInfo == null ? null : mInfo.getContent());
        cancelButton.setVisibility(mForce ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.upgrade_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_cancel) {
            finish();
        } else if (v.getId() == R.id.upgrade_confirm) {
            if (mInfo != null && !TextUtils.isEmpty(mInfo.getDownloadUrl())) {
                DownloadHelper.getInstance().startDownload(this, mInfo.getDownloadUrl());
            }
            // A required upgrade keeps the prompt up while the new version downloads.
            if (!mForce) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!mForce) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
