/*
 * Lets a signed-in user change their avatar, open the nickname editor and log out. The avatar path
 * runs in a fixed order: pickImage asks for camera and storage permission, opens the system image
 * picker and passes the chosen image to UCrop for a square crop. onActivityResult then uploads the
 * cropped file, and modifyAvatar saves the returned URL on the user profile. The permission
 * checker is created in pickImage and later receives the results forwarded from
 * onRequestPermissionsResult. A loading state is shown on stateLayout during the upload and
 * cleared on every upload or profile-edit outcome.
 */
package com.galvivo.module.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseHttpService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.resp.UploadResp;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityAccountManager extends BaseActivity implements View.OnClickListener
{
    private ViewHolder mViewHolder;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Both permissions are requested together, and the picker opens only when the checker reports
     * them granted.
     */
    public static String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void cropImageUri(Uri uri)
    {
        // The crop output goes to a freshly named file in the external cache directory. The 1:1
        // ratio and the 256 by 256 cap keep the uploaded avatar at most 256 pixels square. The
        // result arrives in onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), BitmapUtils.createCropFileName())))
                .withAspectRatio(1, 1)
                .withMaxResultSize(256, 256)
                .start(this);
    }

    private void exitAccount()
    {
        // The session is cleared before the screen closes, and the toast appears after the account
        // screen is gone.
        UserProvider.getInstance().logout();
        finish();
        CommonToast.showToast("退出账号成功！");
    }

    private void modifyAvatar(UploadResp uploadResp)
    {
        Map<String, String> params = new HashMap<>();
        // Only the first uploaded file's URL is used; the upload listener's onSuccess calls this
        // only when that list is non-empty.
        params.put("avatar", uploadResp.getData().get(0).getUrl());

        UserProvider.getInstance().editUser(params, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public boolean onFailure(Throwable e) {
                mViewHolder.stateLayout.showContent();
                CommonToast.showToast("修改失败！");
                return true;
            }

            @Override
            public void onSuccess(BaseResult<UserResp> result) throws Throwable {
                mViewHolder.stateLayout.showContent();
                // On success the screen closes, posts UserEvent with code 4 on the default
                // EventBus for other subscribers, and runs the CHANGE_AVATAR task through
                // TaskHelper.
                ActivityAccountManager.this.finish();
                CommonToast.showToast("修改成功！");
                EventBus.getDefault().post(new UserEvent(4));

                TaskHelper.getInstance().execute(TaskHelper.TaskType.CHANGE_AVATAR);
            }

        });
    }

    private void pickImage()
    {
        mPermissionsChecker = new PermissionsChecker(this);
        mPermissionsChecker.requestPermissions(mPermissions, new PermissionsCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker result is delivered to this callback rather than to onActivityResult.
                // A cancelled pick, or one without a URI, is ignored.
                startActivityWithCallback(intent, (requestCode, resultCode, data) -> {
                    if(data != null && data.getData() != null)
                    {
                        Uri uri = data.getData();
                        cropImageUri(uri);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                CommonToast.showToast("获取权限失败！");
            }
        });
    }

    private void setSystem()
    {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen in both
        // directions.
        getWindow().setLayout(-1, -1);
    }

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, ActivityAccountManager.class));
    }

    static class ViewHolder
    {
        ImageView backButton;
        Button avatarButton;
        Button logoutButton;
        Button nicknameButton;
        StatefulLayout stateLayout;
        LinearLayout containerLayout;

        ViewHolder(BaseActivity activity)
        {
            backButton = activity.findViewById(R.id.b1);
            avatarButton = activity.findViewById(R.id.i);
            logoutButton = activity.findViewById(R.id.n);
            nicknameButton = activity.findViewById(R.id.r);
            stateLayout = activity.findViewById(R.id.j3);
            containerLayout = activity.findViewById(R.id.i2);
        }
    }

    @Override
    protected void doOnCreate() {
        setSystem();

        mViewHolder = new ViewHolder(this);

        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.avatarButton.setOnClickListener(this);
        mViewHolder.logoutButton.setOnClickListener(this);
        mViewHolder.nicknameButton.setOnClickListener(this);

        // Bottom padding is ten times DP plus the navigation bar height, which keeps the last rows
        // above the navigation bar.
        mViewHolder.containerLayout.setPadding(0, 0, 0, DP*10 + SystemProperty.getNavigationBarHeight(this));

        // The logout button is made visible here only when the engineer debug flag is on;
        // otherwise it keeps the visibility set in the layout.
        if(EngineerConfig.getInstance().debugEnabled)
        {
            mViewHolder.logoutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition whenever the screen closes,
        // including closes triggered from listeners.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.I;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop is handled here. The image picker's result never arrives here
        // because it goes through startActivityWithCallback.
        if(resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP)
        {
            Uri resultUri = UCrop.getOutput(data);
            mViewHolder.stateLayout.showLoading();
            BaseHttpService.upload(resultUri, new OnHttpListener<UploadResp>() {
                @Override
                public boolean onFailure(Throwable e) {
                    super.onFailure(e);
                    e.printStackTrace();
                    mViewHolder.stateLayout.showContent();
                    CommonToast.showToast(e.getMessage());
                    return true;
                }

                @Override
                public void onSuccess(UploadResp uploadResp) throws Throwable {
                    // A null response, a null list or an empty list is treated as an upload error,
                    // because modifyAvatar reads element 0.
                    if(uploadResp != null && uploadResp.getData() != null && !uploadResp.getData().isEmpty())
                    {
                        modifyAvatar(uploadResp);
                    }
                    else {
                        mViewHolder.stateLayout.showContent();
                        CommonToast.showToast("上传出错");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.b1)
        {
            finish();
        }

        if(v.getId() == R.id.r)
        {
            // The account screen closes before the nickname editor opens with argument 1, so
            // leaving the editor does not come back here.
            finish();
            ActivityMiniEditor.start(this, 1);
        }

        if(v.getId() == R.id.i)
        {
            pickImage();
        }

        if(v.getId() == R.id.n)
        {
            exitAccount();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding is required for the callback given in pickImage to fire. The checker exists
        // only after the avatar button has been tapped once.
        mPermissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
