/*
 * Test screen with two buttons. One opens the add-download dialog with its option view hidden; the
 * other opens the help URL of the registered P2P provider.
 */
package com.galvivo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.CommonToast;

public class ActivityTest extends BaseActivity {
    private ViewHolder mViewHolder;

    public static void start(Context c) {
        Intent intent = new Intent(c, ActivityTest.class);
        c.startActivity(intent);
    }

    @Override
    protected void doOnCreate() {
         mViewHolder = new ViewHolder(this);
         mViewHolder.dialogButton.setOnClickListener(v->{
             DialogDownloadAdd dialogDownloadAdd = DialogDownloadAdd.show(this);
             // The option view is hidden right after show, on the dialog instance that show
             // returns.
             dialogDownloadAdd.viewHolder.optionView.setVisibility(View.GONE);
         });

         mViewHolder.p2pHelpButton.setOnClickListener(v->{
             IP2pProvider p2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
             // A null provider means no IP2pProvider is registered with ComponentManager, so a
             // toast is shown and no URL is opened.
             if(p2pProvider==null){
                 CommonToast.showToast("p2p\u7ec4\u4ef6\u672a\u6ce8\u518c");
                 return;
             }
             CommonUtils.openUrl(this,p2pProvider.getHelpUrl());
         });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.D;
    }


    static class ViewHolder {
        Button dialogButton;
        Button p2pHelpButton;
        ViewHolder(BaseActivity _self) {
            dialogButton = _self.findViewById(R.id.j);
            p2pHelpButton = _self.findViewById(R.id.k);

        }
    }

}
