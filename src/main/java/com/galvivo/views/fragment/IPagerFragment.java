package com.galvivo.views.fragment;

/**
 * A fragment shown as one page of a PagerHostFragment, named by its PagerTag.
 */
public interface IPagerFragment {

    void setPagerTag(PagerTag pagerTag);

    PagerTag getFragmentTag();
}
