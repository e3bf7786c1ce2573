// Stand-in for the Umeng push SDK's com.umeng.message.IUmengRegisterCallback, written for this
// project (the real SDK is not available from the registry).
package com.umeng.message;

/** Outcome of a push registration: the device token, or an error code and description. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDescription);
}
