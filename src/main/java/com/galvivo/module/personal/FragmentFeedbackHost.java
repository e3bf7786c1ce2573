/*
 * Hosts two pages in a PagerHostFragment. FeedbackEditPage checks the text and the login state,
 * then posts the message through addFeedback with the host's "from" argument as its title.
 * FeedbackListPage loads the user's messages from api/feedback/getMyList as cards of type 44.
 * After a send succeeds, the edit page calls back into the host, which switches to the list page
 * and reloads it from page 1.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.CommonToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback pages: one to write and send a message, one listing the user's messages with the
 * replies they got. The screen that opens them names itself; that name is the title of the
 * messages sent from here.
 */
public class FragmentFeedbackHost extends PagerHostFragment<FeedbackTitleView> {

    private static final String ARG_FROM = "from";

    private FeedbackListPage mListPage;

    /**
     * This is where the caller's name enters the arguments; opened without it, messages are sent
     * with a null title.
     */
    public static void start(Context context, String from) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM, from);
        CommonFragmentActivity.start(context, FragmentFeedbackHost.class, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_host;
    }

    @Override
    protected void initFragment() {
        getCurrentView().findViewById(R.id.b2).setOnClickListener(v -> requireActivity().finish());
        FeedbackEditPage editPage = new FeedbackEditPage();
        editPage.setPagerTag(new PagerTag("我要反馈", 0, null));
        // Kept in a field because onFeedbackSent must reach this page again to select and reload
        // it.
        mListPage = new FeedbackListPage();
        mListPage.setPagerTag(new PagerTag("我的反馈", 1, null));
        List<IPagerFragment> pages = new ArrayList<>();
        pages.add(editPage);
        pages.add(mListPage);
        // Pages appear in the order of this list: the edit page first, then the list page.
        notifyDataSetChanged(pages);
    }

    /** A message was sent: the user's messages are shown again from the first page. */
    void onFeedbackSent() {
        selectFragment(mListPage.getFragmentTag());
        // When the list page has no helper yet, only the tab switch happens and no reload is
        // requested.
        if (mListPage.mListHelper != null) {
            mListPage.mListHelper.requestData(1, true);
        }
    }

    /** Writes a feedback message and sends it. */
    public static class FeedbackEditPage extends BaseFragment implements IPagerFragment {

        private PagerTag mPagerTag;
        private EditText mContentInput;

        @Override
        public void setPagerTag(PagerTag pagerTag) {
            mPagerTag = pagerTag;
        }

        @Override
        public PagerTag getFragmentTag() {
            return mPagerTag;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.feedback_edit_page;
        }

        @Override
        protected void initView() {
            mContentInput = getCurrentView().findViewById(R.id.feedback_content);
            getCurrentView().findViewById(R.id.feedback_send).setOnClickListener(v -> send());
        }

        private void send() {
            // Trimming makes whitespace-only input count as empty, so "   " only shows the toast.
            String content = mContentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                CommonToast.showToast("请填写反馈内容");
                return;
            }
            // The login check comes after the content check, so an empty message never sends the
            // user to the login screen.
            if (!UserProvider.getInstance().isLogin()) {
                JumpCenter.jumpToLogin(getContext());
                return;
            }
            // The cast requires this page to be nested in a FragmentFeedbackHost; the host is also
            // captured here for the callback after the send.
            FragmentFeedbackHost host = (FragmentFeedbackHost) getParentFragment();
            // Without arguments the title sent is null.
            String from = host.getArguments() != null ? host.getArguments().getString(ARG_FROM) : null;
            BirdApiService.getInstance()
                    .addFeedback(from, content)
                    .compose(RxTransformer.defaultTransformer())
                    .subscribe(new OnHttpListener<BaseResult<String>>() {
                        @Override
                        public void onSuccess(BaseResult<String> result) throws Throwable {
                            // The success steps below run only for code 200; any other code is
                            // thrown as a BaseException carrying the server's message.
                            if (result.getCode() != 200) {
                                throw new BaseException(result.getMessage());
                            }
                            CommonToast.showToast("反馈已提交");
                            // Clearing the input keeps the sent text from being submitted a second
                            // time.
                            mContentInput.setText("");
                            host.onFeedbackSent();
                        }
                    });
        }
    }

    /** The user's feedback messages, newest first. */
    public static class FeedbackListPage extends PagerListFragment {

        @Override
        public ICardItemFactory getCardFactory() {
            return CardFactoryImpl.getInstance();
        }

        @Override
        public String getRequestUrl() {
            return "api/feedback/getMyList";
        }

        @Override
        public List<CardItemData> parseData(String content) {
            List<CardItemData> list = new ArrayList<>();
            // A TypeToken is needed because the generic BaseResult<List<...>> type cannot be given
            // as a plain class.
            BaseResult<List<RespFeedback.DataBean>> result = GsonWrapper.getGson().fromJson(content,
                    new TypeToken<BaseResult<List<RespFeedback.DataBean>>>() {
                    }.getType());
            // A missing result or null data yields an empty page rather than an exception.
            if (result != null && result.getData() != null) {
                for (RespFeedback.DataBean bean : result.getData()) {
                    list.add(new CardItemData(44, bean));
                }
            }
            return list;
        }
    }
}
