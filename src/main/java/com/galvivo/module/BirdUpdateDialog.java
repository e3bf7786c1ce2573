/*
 * Launches the app's upgrade dialog screen with its own layout.
 */
package com.galvivo.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvivo.bird.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.UpgradeDialog;
import com.galvivo.utils.utils.IntentUtils;

public class BirdUpdateDialog extends UpgradeDialog {

	public BirdUpdateDialog(){
		super();
	}

	public static void start(Context ctx, int type, VersionInfoResp data) {
		// Finishes and clears the earlier dialog held in the inherited sInstance, so repeated
		// update checks replace a dialog instead of stacking one.
		Activity instance = sInstance;
		if (instance != null) {
			instance.finish();
		}
		sInstance = null;
		Intent it = new Intent(ctx, BirdUpdateDialog.class);
		it.putExtra("type", type);
		it.putExtra("data", data);
		IntentUtils.startActivity(ctx, it);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.V;
	}
}
