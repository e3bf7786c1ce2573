/*
 * Handles custom-action clicks on Umeng notifications. It reads a URL from the message's raw JSON
 * under extra.url and opens it one second later on the UI handler. A message without that field is
 * logged and otherwise ignored.
 */
package com.galvivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.annotation.NotProguard;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

@NotProguard
public class UmengNotificationHandler extends UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(final Context context, UMessage uMessage) {
        try {
            JSONObject jsonObject = uMessage.getRaw();
            // getJSONObject and getString throw if "extra" or "url" is missing; the catch below
            // absorbs it, so nothing opens.
            JSONObject extra = jsonObject.getJSONObject("extra");
            final String url = extra.getString("url");
            if (!TextUtils.isEmpty(url)) {
                // The open is posted with a 1000 ms delay rather than run at once; the context is
                // captured as final for the later run.
                UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.openUrl(context, url);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
