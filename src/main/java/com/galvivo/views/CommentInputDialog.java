/*
 * Builds a bottom-anchored input dialog whose behaviour is chosen by mType. send() trims the text
 * and rejects empty input, then either hands a danmu to the danmu provider or posts a comment
 * through the API. sent() clears the field, dismisses the dialog and notifies the listener. Which
 * bean is set depends on the factory method, so send() must read the bean that matches mType.
 * dismiss() is overridden so every close also hides the soft keyboard.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

/**
 * The input strip for what the user writes under a video: type 0 a comment on the episode, type 1
 * a danmu at the episode's current play time, type 2 a reply to a comment (its replyId). Once sent,
 * the listener gets the type as event id and the text as data, and the dialog closes; a failure
 * keeps the text.
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {

    /**
     * Chooses the hint, the send path and the event id that is reported to the listener.
     */
    private final int mType;
    /**
     * showDialog sets only the video bean and show sets only the comment bean; the other one stays
     * null.
     */
    private final DramaVideosBean mVideosBean;
    private final DramaCommentBean mCommentBean;
    private final CommomListener.Callback mListener;
    private EditText mEditText;

    private CommentInputDialog(Context context, int type, DramaVideosBean videosBean,
                               DramaCommentBean commentBean, CommomListener.Callback listener) {
        super(context, R.style.commentInputDialog);
        mType = type;
        mVideosBean = videosBean;
        mCommentBean = commentBean;
        mListener = listener;
        // initView runs in the constructor, so mEditText already exists when show() puts its
        // starting text in.
        initView();
    }

    /** A comment (type 0) or a danmu (type 1) on the episode. */
    public static void showDialog(Context context, int type, DramaVideosBean videosBean, CommomListener.Callback listener) {
        new CommentInputDialog(context, type, videosBean, null, listener).show();
    }

    /** A reply (type 2) to the comment, the input starting with the text given (e.g. "@name "). */
    public static void show(Context context, int type, DramaCommentBean commentBean, String text, CommomListener.Callback listener) {
        CommentInputDialog dialog = new CommentInputDialog(context, type, null, commentBean, listener);
        dialog.mEditText.setText(text);
        // Moving the selection to the end leaves the cursor after the prefilled text, such as
        // "@name ", so the user's typing follows it.
        dialog.mEditText.setSelection(dialog.mEditText.length());
        dialog.show();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_input_dialog, null);
        setContentView(view);
        Window window = getWindow();
        // The window spans the screen width, is sized to the strip's height and sits at the
        // bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        mEditText = view.findViewById(R.id.comment_edit);
        if (mType == 1) {
            mEditText.setHint(R.string.comment_danmu_hint);
        }
        view.findViewById(R.id.comment_send).setOnClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the keyboard's send action and an Enter key; the event can be null,
                // hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send();
                    return true;
                }
                return false;
            }
        });
        mEditText.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send) {
            send();
        }
    }

    private void send() {
        final String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonToast.showToast("输入不能为空");
            return;
        }
        // A danmu goes only to the danmu provider, with the episode's current time, and no request
        // is made. It counts as sent even when no provider is registered.
        if (mType == 1) {
            IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
            if (provider != null) {
                provider.send(content, mVideosBean.getCurTime());
            }
            sent(content);
            return;
        }
        // Type 2 takes the drama id, title and replyId from the comment being replied to. Any
        // other type takes the drama id and title from the episode, with replyId 0.
        int dramaId = mType == 2 ? mCommentBean.getMovieId() : mVideosBean.getDramaId();
        String videoTitle = mType == 2 ? mCommentBean.getMovieKey() : mVideosBean.getTitle();
        int replyId = mType == 2 ? mCommentBean.getReplyId() : 0;
        BirdApiService.getInstance().addComment(dramaId, videoTitle, content, replyId)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        CommonToast.showToast(result.getMessage());
                        // The server's message is shown whatever the code is. Only code 200 clears
                        // the text and closes the dialog, so a failure keeps what the user wrote.
                        if (result.getCode() == 200) {
                            sent(content);
                        }
                    }
                });
    }

    private void sent(String content) {
        mEditText.setText("");
        dismiss();
        if (mListener != null) {
            mListener.onEvent(mType, content);
        }
    }

    @Override
    public void dismiss() {
        // Hiding the keyboard here covers every dismiss call, including the one in sent().
        CommonUtils.hideSoftInput(mEditText);
        super.dismiss();
    }
}
