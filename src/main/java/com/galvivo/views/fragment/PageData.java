package com.galvivo.views.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of PagerHostFragmentN: the fragment class that the host creates when the page is first
 * shown, and the page's tag.
 */
public class PageData {

    public Class<? extends Fragment> fragmentClass;
    public PagerTag pagerTag;

    public PageData(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
