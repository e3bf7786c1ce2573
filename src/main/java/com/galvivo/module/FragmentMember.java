/*
 * Shows the member and invite page: the user's name and VIP text, the configured user levels as
 * task cards, the share link, and a QR code of that link. initView fills the views and, when a
 * stored user exists, calls loadQrcode. loadQrcode either finds the QR image already cached under
 * an md5 of the link, or renders and saves it on a worker thread. Both paths send a message to
 * WorkHandler, which forwards it through a weak reference to handleMessage, and handleMessage
 * loads the image into the view.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.TaskItemCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentMember extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.Z1;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getView());
        // The handler must exist before loadQrcode runs, since both of its paths send to it.
        mHandler = new WorkHandler(this);
        mViewHolder.shareButton.setOnClickListener(this);
        mViewHolder.inviteButton.setOnClickListener(this);
        mViewHolder.copyCard.setOnClickListener(this);

        mViewHolder.inviteCodeText.setText(BirdFormatUtils.buildShareUrl(-1));

        // Levels come from the config key config.user.levels, with the built-in defaults as the
        // fallback.
        List<UserLevelsModel> levels = GlobalConfig.getInstance().getConfigList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getDefaultUserLevels());
        // The container is cleared first so a repeated initView does not duplicate the cards.
        mViewHolder.levelContainer.removeAllViews();
        for (int index = 0; index < levels.size(); index++) {
            // Entries with a negative level are skipped and get no card.
            if (levels.get(index).getLevel() < 0) {
                continue;
            }
            TaskItemCardImpl card = new TaskItemCardImpl(getContext());
            mViewHolder.levelContainer.addView(card);
            card.bindData(new CardItemData(levels.get(index)));
        }

        mUserModel = UserProvider.getInstance().read();
        // Without a stored user, the name, VIP text and QR code are left as laid out.
        if (mUserModel != null && mUserModel.getUser() != null) {
            mViewHolder.nameText.setText(mUserModel.getUser().getNickname());

            String vipTips = BirdVipControl.getVipText();
            if (!TextUtils.isEmpty(vipTips)) {
                mViewHolder.vipText.setText(vipTips);
            }

            loadQrcode();
        }
    }
    private void loadQrcode() {
        // The file name depends only on the share link, so a cached QR image is reused as long as
        // the link stays the same.
        mQrPath = BitmapUtils.getCacheDirectory() + "/" + Md5Utils.getMd5String(BirdFormatUtils.buildShareUrl(-1)) + ".jpg";
        File file = new File(mQrPath);
        if (file.exists())  {
            // The cached case still goes through the handler, so the image is loaded the same way
            // as after rendering.
            Message msg = new Message();
            msg.what = -1;
            mHandler.sendMessage(msg);
        } else {
            ThreadPools.getInstance().execute(() -> {
                String url = BirdFormatUtils.buildShareUrl(-1);
                // Renders a 100 dp by 100 dp QR bitmap of the link on the worker thread, keeping
                // that work off the calling thread.
                Bitmap bitmap = QRCodeHelper.createQRCode(url, 0, 0xFFFCAA01, 100 * DP, 100 * DP);
                String text = Md5Utils.getMd5String(url) + ".jpg";
                // Saved under the same md5-based name that mQrPath was built from.
                BitmapUtils.saveBitmap(bitmap, text);

                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.x) {
            ActivityShare.startDefault(getContext());
        }
        if (v.getId() == R.id.m) {
            ActivityInviteDetail.start(getActivity());
        }
        if (v.getId() == R.id.G2) {
            // Copies the full share text built around the link, not only the link shown in
            // inviteCodeText.
            String url = BirdFormatUtils.buildShareText(BirdFormatUtils.buildShareUrl(-1), null);
            CommonUtils.copyToClipboard(getContext(), url);
            CommonToast.showToast("已复制到剪贴板！");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is shown only when the page sits inside the tab activity.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.titleText.setVisibility(View.VISIBLE);
        }
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    /**
     * Holds the fragment weakly so pending messages do not keep it alive. Messages that arrive
     * after it is collected are dropped.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<FragmentMember> memberRef;
        public WorkHandler(FragmentMember member) {
            memberRef = new WeakReference<>(member);
        }
        @Override
        public void handleMessage(Message msg) {
            if(memberRef != null && memberRef.get() != null) {
                memberRef.get().handleMessage(msg);
            }
        }
    }
    private String mQrPath = null;
    /**
     * Only what == -1 is handled. loadQrcode sets mQrPath before either path sends the message.
     */
    private void handleMessage(Message msg) {
        if (msg.what == -1) {
            BirdImageLoader.loadImage(mViewHolder.qrImage, mQrPath);
        }
    }

    private UserResp mUserModel;
    private WorkHandler mHandler;
    private ViewHolder mViewHolder;
    static class ViewHolder {
        ImageView qrImage;
        TextView nameText;
        TextView vipText;
        Button inviteButton;
        LinearLayout levelContainer;

        TextView inviteCodeText;
        CardView copyCard;
        Button shareButton;
        TextView titleText;

        ViewHolder(View view) {
            qrImage = (ImageView)view.findViewById(R.id.x1);
            TextView friendText = (TextView)view.findViewById(R.id.P5);
            nameText = (TextView)view.findViewById(R.id.N5);
            vipText = (TextView)view.findViewById(R.id.V5);
            inviteButton = (Button)view.findViewById(R.id.m);
            CardView levelCard = (CardView)view.findViewById(R.id.E2);
            TextView levelText = (TextView)view.findViewById(R.id.Y5);
            TextView timeText = (TextView)view.findViewById(R.id.X5);

            inviteCodeText = (TextView)view.findViewById(R.id.W5);
            copyCard = (CardView)view.findViewById(R.id.G2);
            levelContainer = (LinearLayout)view.findViewById(R.id.i2);
            shareButton = (Button)view.findViewById(R.id.x);

            titleText = view.findViewById(R.id.d7);
        }
    };
}
