/*
 * Renders one feedback entry as a card with its date and texts, plus the staff replies beneath it
 * when the entry has any. bindData stores the CardItemData and its bean in fields. The reply
 * button's handler reads those fields, fetches the replies for the bean's id, writes them back
 * onto the same bean and calls bindData again. The second pass takes the branch that builds one
 * reply row per reply. bindData and onClick both use the ViewHolder that initView creates.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.Date;

public class FeedbackItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class ViewHolder {
        TextView dateView;
        TextView titleView;
        TextDrawableView replyButton;
        LinearLayout repliesContainer;
        TextView contentView;

        ViewHolder(View view) {
            contentView = view.findViewById(R.id.S5);
            titleView = view.findViewById(R.id.Q5);
            replyButton = view.findViewById(R.id.a5);
            repliesContainer = view.findViewById(R.id.H2);
            dateView = view.findViewById(R.id.T5);
        }
    }

    /**
     * Created in initView; every later method reads its views through it.
     */
    private ViewHolder viewHolder;

    /**
     * The bean for the current binding, read by the click handler and its network callback.
     */
    private RespFeedback.DataBean feedbackBean;

    /**
     * Kept so the reply callback can rebind the card with the same data after updating the bean.
     */
    private CardItemData cardData;

    public FeedbackItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k1;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.replyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.a5) {
            // The id is captured before the asynchronous request so the callback can tell whether
            // the card still shows the same feedback when the answer arrives.
            final int feedbackId = feedbackBean.getId();
            BirdApiService.getInstance().getFeedbackReplies(feedbackId).compose(RxTransformer.defaultTransformer()).subscribe(new OnHttpListener<RespFeedback>() {
                @Override
                public void onSuccess(RespFeedback respFeedback) throws Throwable {
                    // ignore the response if the card was rebound to another feedback meanwhile
                    if(feedbackId == feedbackBean.getId()) {
                        // A null reply list shows a toast and returns without touching the bean.
                        // An empty list also shows the toast, but it is still stored and the card
                        // is rebound.
                        if(respFeedback.getReplies() == null) {
                            CommonToast.showToast("没有回复");
                            return ;
                        }
                        if(respFeedback.getReplies().size() == 0) {
                            CommonToast.showToast("没有回复");
                        }
                        feedbackBean.setReplies(respFeedback.getReplies());
                        // Rebinding sends the updated bean back through bindData, so the reply
                        // rows replace the reply button.
                        bindData(cardData);
                    }
                }
            });
        }
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        feedbackBean = (RespFeedback.DataBean) data.getData();
        viewHolder.titleView.setText(feedbackBean.getContent());
        viewHolder.contentView.setText(feedbackBean.getTitle());
        viewHolder.dateView.setText(StringUtils.formatDate(new Date(feedbackBean.getCreateTime())));
        // With no replies, the reply button appears only when status is 1, and the container
        // margin grows to make room for it: 32 DP with the button, 6 DP without.
        if(CollectionUtil.isEmpty(feedbackBean.getReplies())) {
            viewHolder.repliesContainer.setVisibility(View.GONE);
            viewHolder.replyButton.setVisibility(feedbackBean.getStatus() == 1 ? View.VISIBLE : View.GONE);
            applyTopMargin(feedbackBean.getStatus() == 1 ? DP * 32 : DP * 6);
        }else {
            viewHolder.repliesContainer.setVisibility(View.VISIBLE);
            viewHolder.replyButton.setVisibility(View.GONE);
            // The card is reused across bindings and rebound after a fetch, so old reply rows are
            // cleared first; otherwise every rebind would append another copy.
            viewHolder.repliesContainer.removeAllViews();
            applyTopMargin(DP * 6);
            // Each reply gets a freshly inflated row; the list elements are cast to DataBean, the
            // same type as the parent entry.
            for(int i = 0; i < feedbackBean.getReplies().size(); i++) {
                ItemViewHolder holder = new ItemViewHolder();
                holder.bind((RespFeedback.DataBean) feedbackBean.getReplies().get(i));
                viewHolder.repliesContainer.addView(holder.getView());
            }
        }
    }

    /**
     * Casts the container's layout params to RelativeLayout.LayoutParams, so the container must
     * sit directly in a RelativeLayout. setLayoutParams is called again so the new margin takes
     * effect.
     */
    private void applyTopMargin(int topMargin){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.repliesContainer.getLayoutParams();
        layoutParams.topMargin = topMargin;
        viewHolder.repliesContainer.setLayoutParams(layoutParams);
    }

    /**
     * 当拥有客服回复时
     */
    public class ItemViewHolder {

        private RespFeedback.DataBean bean;

        TextView titleView;
        TextView timeView;

        private View itemView;

        /**
         * The row is inflated with no parent, so it gets its layout params only when addView puts
         * it into the replies container.
         */
        public ItemViewHolder(){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.l1, null);
            timeView = itemView.findViewById(R.id.T5);
            titleView = itemView.findViewById(R.id.Q5);
        }

        public void bind(RespFeedback.DataBean bean){
            this.bean = bean;
            titleView.setText(bean.getContent());
            // Reply rows use a relative date, while the main entry uses StringUtils.formatDate.
            timeView.setText(RelativeDateFormat.format(new Date(this.bean.getCreateTime())));
        }

        public View getView() {
            return itemView;
        }
    }


}
