/*
 * Collects chat text and sends it to the current room, and switches between the soft keyboard and
 * an emoji panel. Taps on the emoji icon, the edit box and the send button all go through onClick.
 * The emoji icon's selected state records whether the panel is wanted, and setMenuVisibility
 * resizes the layout, swaps the panel and notifies an optional listener. Sending checks the
 * trimmed text and the room id, builds a message with the parser, hands it to the shared
 * MessageHandler and clears the box only when nothing was thrown. setRoomId must be called first,
 * or every send ends in a toast.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.core.MessageParser;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.exception.BaseException;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

/**
 * @file
 * <p>聊天输入框</p>
 * <p>处理发送事件和输入框的键盘问题（键盘和表情布局切换处理）</p>
 */
public class ChatInputLayout extends BaseLayout implements View.OnClickListener {

    /**
     * Optional; receives the requested state on every setMenuVisibility call.
     */
    private OnMenuListener mOnMenuListener;

    private ViewHolder mViewHolder;
    /**
     * -1 means no room is set, and checkInput refuses to send while it stays so.
     */
    private int mRoomId = -1;
    /**
     * Written by checkInput and read by onClick right after it, so it only holds meaningful text
     * just after a passing check.
     */
    private String mText;

    private MessageParser mMessageParser;
    /**
     * Last delayed task that opens the emoji panel, kept so that a later call can cancel it before
     * it runs.
     */
    private Runnable mShowMenuRunnable;


    public ChatInputLayout(Context context) {
        super(context);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Trims before testing, so input of only spaces such as "   " becomes empty and is rejected
     * before the room id is looked at.
     */
    private void checkInput() throws BaseException {
        mText = mViewHolder.mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(mText)) {
            throw new BaseException("输入不能为空");
        }
        if (mRoomId == -1) {
            throw new BaseException("房间Id出错！");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_input_layout;
    }

    @Override
    protected void initView(View view) {
        mViewHolder = new ViewHolder(view);
        mMessageParser = new MessageParser();

        mViewHolder.mTvSend.setOnClickListener(this);
        mViewHolder.mIvEmoji.setOnClickListener(this);

        // Starts with the panel marked closed, so the first emoji tap opens it.
        mViewHolder.mIvEmoji.setSelected(false);
        mViewHolder.mEmojiLayout.setEditText(mViewHolder.mEditContent);
        mViewHolder.mEditContent.setOnClickListener(this);

        // Gaining focus without a click, for example from the keyboard, also closes the panel.
        mViewHolder.mEditContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMenuVisibility(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_emoji) {
            // The icon's selected state is the current intent, so each tap flips it.
            setMenuVisibility(!mViewHolder.mIvEmoji.isSelected());
        }
        if (view.getId() == R.id.edit_content) {
            setMenuVisibility(false);
        }
        if (view.getId() == R.id.tv_send) {
            try {
                checkInput();
                // Uses the room id and the text checkInput just stored; if a BaseException is
                // thrown, nothing is sent, the box keeps its text and the message is shown as a
                // toast.
                MessageHandler.getInstance().sendMessage(mMessageParser.generateChatMessage(mRoomId, mText));
                mViewHolder.mEditContent.setText("");
            } catch (BaseException e) {
                CommonToast.showToast(e.getMessage());
            }
        }
    }

    /**
     * 设置菜单显示（输入或输入表情）
     *
     * @param visibility 是否显示输入表情
     */
    public void setMenuVisibility(boolean visibility) {
        // Set first so the icon reflects the request even while opening is still delayed.
        mViewHolder.mIvEmoji.setSelected(visibility);
        // Cancels a pending open, so showing and then quickly hiding cannot reopen the panel
        // afterwards.
        mViewHolder.mEmojiLayout.removeCallbacks(mShowMenuRunnable);
        if (visibility) {
            // The keyboard is hidden first and the taller height and the panel are applied 100 ms
            // later, giving the keyboard time to leave before the layout grows.
            CommonUtils.hideSoftInput(mViewHolder.mEditContent);
            mViewHolder.mEmojiLayout.postDelayed(mShowMenuRunnable = new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (int) getResources().
                            getDimension(R.dimen.chat_input_height_with_menu);
                    setLayoutParams(layoutParams);
                    mViewHolder.mEmojiLayout.setVisibility(VISIBLE);
                }
            }, 100);
        } else {
            // Closing is immediate: the height goes back to chat_input_height and the panel is
            // removed from layout.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.chat_input_height);
            setLayoutParams(layoutParams);
            mViewHolder.mEmojiLayout.setVisibility(GONE);
        }
        // The listener hears the requested state at once, even when showing is still pending.
        if (mOnMenuListener != null) {
            mOnMenuListener.onVisibilityChanged(visibility);
        }
    }

    /**
     * 设置菜单是否显示监听事件
     */
    public interface OnMenuListener {
        void onVisibilityChanged(boolean visibility);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        mOnMenuListener = listener;
    }

    /**
     * 设置当前的房间Id
     *
     * @param mRoomId 房间Id
     */
    public void setRoomId(int mRoomId) {
        // Any value other than -1 lets sending pass the room check.
        this.mRoomId = mRoomId;
    }


    static class ViewHolder {
        EmojiconEditText mEditContent;
        ImageView mIvEmoji;
        TextView mTvSend;
        EmojiHostLayout mEmojiLayout;

        ViewHolder(View view) {
            mEditContent = view.findViewById(R.id.edit_content);
            mIvEmoji = view.findViewById(R.id.iv_emoji);
            mTvSend = view.findViewById(R.id.tv_send);
            mEmojiLayout = view.findViewById(R.id.emoji_layout);
        }
    }
}
