package com.galvivo.utils;

/**
 * A view or card that can reload its content when its page is refreshed.
 */
public interface IRefreshInterface {
    void onRefresh();
}
