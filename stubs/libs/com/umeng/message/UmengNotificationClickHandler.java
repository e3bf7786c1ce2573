// Stand-in for the Umeng push SDK's com.umeng.message.UmengNotificationClickHandler, written for
// this project (the real SDK is not available from the registry).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles clicks on push notifications whose action is a custom one. */
public abstract class UmengNotificationClickHandler {
    public abstract void dealWithCustomAction(Context context, UMessage message);
}
