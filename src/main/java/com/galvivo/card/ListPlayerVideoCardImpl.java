/*
 * List card for a drama that also serves as a floating-player item through
 * IListFloatItemInterface. It gives the cover view as the anchor and the first video's path as the
 * play URI. Taps on the cover post event 1001 and taps on the play container post 1002, each
 * carrying the bound drama. Taps less than 200 ms after the last accepted one are dropped.
 * bindData fills the cover, title and brief, and it sets the drama field that the other methods
 * read.
 */
package com.galvivo.card;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.list_video.IListFloatItemInterface;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class ListPlayerVideoCardImpl extends AbsCardItemView implements View.OnClickListener,
        IListFloatItemInterface {

    static class ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView briefView;
        LinearLayout playContainer;

        ViewHolder(View view) {
            coverView = view.findViewById(R.id.I1);
            RectRelativeLayout playLayoutView = view.findViewById(R.id.z3);
            titleView = view.findViewById(R.id.k6);
            briefView = view.findViewById(R.id.o5);
            playContainer = view.findViewById(R.id.c2);
        }
    }

    private ViewHolder viewHolder;
    /**
     * Set in bindData and read by the float-play methods and by onClick.
     */
    private DramaBean drama;
    /**
     * Time of the last accepted click, in milliseconds; it starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime;

    public ListPlayerVideoCardImpl(Context context) {
        super(context);
    }

    /**
     * Supplies the cover image as the view that the floating player attaches to.
     */
    @Override
    public View getFloatAnchorView() {
        return viewHolder.coverView;
    }

    @Override
    public Uri getFloatPlayUri() {
        // A null or empty video list gives no URI; otherwise the first video's path is used.
        if(drama.getVideos() == null || drama.getVideos().isEmpty()) {
            return null;
        }
        return Uri.parse(((DramaVideosBean) drama.getVideos().get(0)).getPath());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.I2;
    }

    @Override
    protected void initView(View view) {
        // The root view also gets this listener. Its id matches neither branch in onClick, so a
        // tap there only restarts the 200 ms window.
        view.setOnClickListener(this);
        viewHolder = new ViewHolder(this);
        viewHolder.coverView.setOnClickListener(this);
        viewHolder.playContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within 200 ms
        if(System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        // Only accepted clicks update the time. With an accepted click at 1000 ms, a click at 1150
        // ms is dropped and a click at 1250 ms goes through.
        lastClickTime = System.currentTimeMillis();
        // The two checks run separately, and a view matches at most one of the two ids.
        if(v.getId() == R.id.I1) {
            postEvent(1001, drama);
        }
        if(v.getId() == R.id.c2) {
            postEvent(1002, drama);
        }
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CardItemData data) {
        drama =   (DramaBean) data.data;
        viewHolder.titleView.setText("" + data.data);
        if(drama.getCoverImage() != null){
            BirdImageLoader.loadImageOrColor(viewHolder.coverView, drama.getCoverImage().getThumbnailPath());
        } else {
            BirdImageLoader.loadImageOrColor(viewHolder.coverView, null);
        }
        viewHolder.titleView.setText(drama.getName());
        // Spaces are removed from the brief before it is parsed as HTML for display.
        viewHolder.briefView.setText(Html.fromHtml(drama.getBrief().replace(" ", "")));
        int id=drama.getId();
        DebugLog.e("ListPlayerVideoCardImpl",  " Position=" + data.getPosition() + " name" + drama.getName() + " ");
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
