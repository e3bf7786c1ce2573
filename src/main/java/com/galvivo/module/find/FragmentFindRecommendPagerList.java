package com.galvivo.module.find;

/**
 * The find host's recommended page ("热点", list type 2): the find pager list, whose type 2 shows
 * the dramas as find cards.
 */
public class FragmentFindRecommendPagerList extends FragmentFindPagerList {
}
