/*
 * Provides a layout resource to BaseLayout and does no view setup of its own, passing null to the
 * base constructor.
 */
package com.galvivo.module.tv.main;

import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;

import org.jetbrains.annotations.Nullable;

public final class TVFeedHeadView extends BaseLayout {

    protected TVFeedHeadView() {
        super(null);
    }

    @Override
    protected void initView(@Nullable View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.Y3;
    }

}
