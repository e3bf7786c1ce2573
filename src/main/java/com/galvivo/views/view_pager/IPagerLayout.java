package com.galvivo.views.view_pager;

import android.view.View;

import com.galvivo.views.fragment.PagerTag;

/**
 * A view shown as one page of a PagerHostLayout, named by its PagerTag.
 */
public interface IPagerLayout {

    /** The view of the page. */
    View getLayout();

    PagerTag getLayoutTag();

    void setPagerTag(PagerTag pagerTag);

    /** The page has come into view, or gone from it. */
    void setUserVisibleHint(boolean isVisibleToUser);
}
