/*
 * Registers the device with two push services when init is called, Umeng first and then Firebase.
 * Both registrations finish asynchronously in callbacks that only log the resulting token or
 * error; no token is stored or returned. Each setup step sits in its own try block, so an
 * exception while starting Umeng does not stop the Firebase token request.
 */
package com.galvivo.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IJPushProvider;
import com.galvivo.utils.debug.DLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

@NotProguard
public class JPushProvider implements IJPushProvider {
    private String TAG = JPushProvider.class.getSimpleName();

    private void initFcm(Context context) {
        try {
            //firebase推送
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // Returns before reading the result, because a failed task has no token to
                    // read.
                    if (!task.isSuccessful()) {
                        DLog.e(TAG, "Fetching FCM registration token failed=" + task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    DLog.e(TAG, "Fetching FCM token =" + token);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initUmeng(Context context) {
        try {
            //友盟
            PushAgent pushAgent = PushAgent.getInstance(context);
            pushAgent.setResourcePackageName("com.galvivo.push");
            //注册推送服务
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    DLog.d("注册成功：deviceToken：-------->  " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    DLog.d("注册失败：-------->  s:" + s + ",s1:" + s1);
                }
            });

            // The click handler is set before onAppStart, so it is in place for the notifications
            // Umeng handles from then on.
            UmengNotificationHandler umengSingleToOpenHandler = new UmengNotificationHandler();
            pushAgent.setNotificationClickHandler(umengSingleToOpenHandler);
            pushAgent.onAppStart();
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void init(Context context) {
        initUmeng(context);
        initFcm(context);
    }

}
