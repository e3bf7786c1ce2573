/*
 * Collects one chat message and hands it to MessageHandler. start checks login through the
 * IUserProvider component, builds the dialog, sets the room id and shows it; by then the
 * constructor has already inflated the layout and wired every listener. On send, checkInput copies
 * the text into mContent and MessageParser.generateChatMessage wraps it with the room id; on
 * success the field is cleared and the dialog dismissed. The emoji icon's selected state is the
 * flag that setMenuVisibility, the focus listener, the click handler and the delayed panel task
 * all read or write.
 */
package com.galvivo.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageParser;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

/**
 * Full-screen input dialog that sends one chat message to a room. The emoji panel and
 * CommonUtils.hideSoftInput alternate in the lower area, driven by the emoji icon's selected state.
 */
public class ChatInputDialog extends Dialog implements View.OnClickListener {

    /**
     * Looks up every child once from the inflated layout, so later code uses the stored
     * references.
     */
    static class ViewHolder {
        EmojiconEditText mEditContent;
        TextView mTvCount;
        SwitchImageView mIvEmoji;
        ImageView mTvSend;

        EmojiHostLayout mEmojiLayout;
        LinearLayout mLayoutContent;
        RelativeLayout mLayoutRoot;

        ViewHolder(View view) {
            mEditContent = view.findViewById(R.id.edit_content);
            mTvCount = view.findViewById(R.id.tv_count);
            mIvEmoji = view.findViewById(R.id.iv_emoji);
            mTvSend = view.findViewById(R.id.tv_send);
            mEmojiLayout = view.findViewById(R.id.emoji_layout);

            mLayoutContent = view.findViewById(R.id.layout_content);
            mLayoutRoot = view.findViewById(R.id.layout_root);
        }
    }

    private ViewHolder mViewHolder;
    private View mView;
    private MessageParser mMessageParser;
    private String mContent;
    /**
     * Only start calls setRoomId, so a dialog built directly through a constructor passes -1 to
     * generateChatMessage.
     */
    private int mRoomId = -1;
    /**
     * Bounds both the remaining-count display and checkInput; the length error text states 50
     * literally and does not follow this field.
     */
    private int MAX_INPUT_COUNT = 50;

    private int mStyle = 0;


    public ChatInputDialog(@NonNull Context context, int mStyle) {
        this(context,R.style.chatInputDialog, mStyle);
    }


    public ChatInputDialog(@NonNull Context context, int themeResId,int mStyle) {
        super(context, themeResId);
        this.mStyle = mStyle;
        // Runs in the constructor, so views and listeners exist before start sets the room id and
        // shows the dialog.
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.chat_input_dialog, null);

        setContentView(mView);

        Window window = getWindow();

        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window.setLayout(-1,-1);
        mMessageParser = new MessageParser();
        mViewHolder = new ViewHolder(mView);

        mViewHolder.mTvSend.setOnClickListener(this);
        mViewHolder.mIvEmoji.setOnClickListener(this);
        // Starts unselected so the first emoji tap opens the panel.
        mViewHolder.mIvEmoji.setSelected(false);
        mViewHolder.mLayoutRoot.setOnClickListener(this);
        mViewHolder.mEmojiLayout.setEditText(mViewHolder.mEditContent);
        mViewHolder.mEditContent.setOnClickListener(this);

        mViewHolder.mEditContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMenuVisibility(false);
                }
            }
        });

        // Send on the keyboard's send action or the enter key
        mViewHolder.mEditContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the action comes from the keyboard's action button, hence the
                // null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send();
                    return true;
                }
                return false;
            }
        });

        mViewHolder.mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The remaining count is 50 minus the current length, clamped at 0: 12 characters
                // show 38 and 60 characters show 0. length counts UTF-16 units, so some emoji use
                // two.
                int count = MAX_INPUT_COUNT;
                if (s != null && s.length() > 0) {
                    count = MAX_INPUT_COUNT - s.length();
                }

                if (count < 0) {
                    count = 0;
                }

                mViewHolder.mTvCount.setText(String.valueOf(count));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Focus and the soft keyboard come up as soon as the dialog is built.
        mViewHolder.mEditContent.requestFocus();

        CommonUtils.showSoftInput(mViewHolder.mEditContent);
    }

    private void checkInput() throws Exception {
        // The checks run in the order empty, length, network, and the first failure is thrown with
        // a message for send to show.
        mContent = mViewHolder.mEditContent.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            throw new Exception("输入不能为空");
        }
        if (mContent.length() > MAX_INPUT_COUNT) {
            throw new Exception("输入不能大于50个字符");
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            throw new Exception("网络错误");
        }
    }

    private void send() {
        try {
            checkInput();
            // Any exception here, from checkInput, message generation or sending, skips the clear
            // and dismiss, so the text stays and the dialog remains open.
            MessageHandler.getInstance().sendMessage(mMessageParser.generateChatMessage(mRoomId, mContent));
            mViewHolder.mEditContent.setText("");
            dismiss();
        } catch (Exception e) {
            // An exception without a message is dropped with no toast.
            if (!TextUtils.isEmpty(e.getMessage())) {
                CommonToast.showToast(e.getMessage());
            }
        }
    }

    private void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public static void start(Context context, int roomId) {
        start(context,roomId,0);
    }

    public static void start(Context context, int roomId,int style) {

        // When the user is not logged in, a toast is shown and no dialog is created.
        IUserProvider provider = (IUserProvider) ComponentManager.getInstance().getProvider(IUserProvider.class);
        boolean isLogin = provider.isLogin();
        if (!isLogin) {
            CommonToast.showToast("登录后再操作吧");
            return;
        }

        ChatInputDialog dialog = new ChatInputDialog(context,style);
        dialog.setRoomId(roomId);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away; send, a root tap and any other call to
        // dismiss all pass through here.
        CommonUtils.hideSoftInput(mViewHolder.mEditContent);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, but each view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.iv_emoji) {
            setMenuVisibility(!mViewHolder.mIvEmoji.isSelected());
        }

        if (v.getId() == R.id.edit_content) {
            setMenuVisibility(false);
        }

        if (v.getId() == R.id.layout_root) {
            dismiss();
        }

        if (v.getId() == R.id.tv_send) {
            send();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Showing calls CommonUtils.hideSoftInput, then waits 100 ms before enlarging layout_content and revealing
     * the panel. Hiding resizes and hides at once, with no delay.
     */
    public void setMenuVisibility(boolean visible) {
        mViewHolder.mIvEmoji.setSelected(visible);
        mViewHolder.mIvEmoji.setSwitchStatus(visible);
        if (visible) {
            CommonUtils.hideSoftInput(mViewHolder.mEditContent);
            mViewHolder.mEmojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the panel was closed within the 100 ms, for example by focusing the text
                    // field, this stale task exits without resizing.
                    if (!mViewHolder.mIvEmoji.isSelected()) {
                        return;
                    }

                    ViewUtils.setViewHeight(mViewHolder.mLayoutContent, (int) GlobalApp.getAppResources().getDimension(R.dimen.chat_input_height_with_menu));
                    mViewHolder.mEmojiLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            // Closing restores the shorter height and removes the panel from the layout at once.
            ViewUtils.setViewHeight(mViewHolder.mLayoutContent, (int) GlobalApp.getAppResources().getDimension(R.dimen.chat_input_height));
            mViewHolder.mEmojiLayout.setVisibility(View.GONE);
        }
    }
}
