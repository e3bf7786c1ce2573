/*
 * Moves and draws the danmu it is given on a timer posted to its own message queue. showDanmu puts
 * each new item on a row chosen by freeLine and wraps it in a DanmuItemView. The frame runnable
 * then calls nextFrame, which moves every item, drops those past the left edge, invalidates the
 * view and schedules again. The paused, stopped and running flags decide in schedule whether
 * another frame is posted. onDraw paints the items with shared Paint objects unless the view is
 * stopped.
 */
package com.galvivo.danmu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.presenter.DanmuPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws danmu flying from the right edge to the left, each on a free row, one frame every
 * frameRate milliseconds. Its DanmuPresenter feeds it the items in step with playback.
 */
public class DanmuView extends View implements IDanmuView {
    /** Milliseconds between two frames. */
    public static int frameRate = 16;

    /**
     * Items on screen in the order they were shown; nextFrame removes finished ones through the
     * iterator.
     */
    private final List<DanmuItemView> items = new ArrayList<>();
    /**
     * Both paints are shared by all items, so no Paint is created per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created by getPresenter on first use; null until then.
     */
    private IDanmuPresenter presenter;
    private boolean paused;
    private boolean stopped;
    /**
     * True while a frame is posted and has not run yet, which keeps schedule from posting a second
     * one.
     */
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Cleared before nextFrame so that nextFrame's own call to schedule can post the
            // following frame.
            running = false;
            nextFrame();
        }
    };

    public DanmuView(Context context) {
        super(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The presenter of this view, made on first use.
     */
    public IDanmuPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DanmuPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showDanmu(DanmuItemModel model) {
        // A stopped view drops new items instead of keeping them for later.
        if (stopped) {
            return;
        }
        // The row is picked before the item is added, so the item is not weighed against itself.
        model.line = freeLine(model);
        model.movedX = 0;
        // position is a fraction of the width: on a 1000 px view, position 0.2 starts the item 200
        // px beyond the right edge.
        model.offsetX = getWidth() * model.position;
        model.visible = true;
        items.add(DanmuItemView.create(this, model));
        schedule();
    }

    /**
     * The first row, from 1, whose last item has moved fully into the view; the row with the item
     * furthest in when all are busy.
     */
    private int freeLine(DanmuItemModel model) {
        // Rows are 1.3 times the text size, so 30 px text on a 400 px view gives 39 px rows and 10
        // rows. A text size of zero or less, or a view shorter than one row, falls back to a
        // single row.
        float rowHeight = model.textSize * 1.3f;
        int lines = rowHeight > 0 ? Math.max(1, (int) (getHeight() / rowHeight)) : 1;
        // Index 0 is unused so rows count from 1; Float.MAX_VALUE marks a row with no item, which
        // counts as free.
        float[] tail = new float[lines + 1];
        for (int i = 1; i <= lines; i++) {
            tail[i] = Float.MAX_VALUE;
        }
        for (DanmuItemView item : items) {
            DanmuItemModel m = item.getModel();
            // Items whose row lies beyond the current row count are skipped, as when the view got
            // shorter or the text size differs.
            if (m.line >= 1 && m.line <= lines) {
                // How far the item's end is inside the right edge.
                float inside = m.movedX - m.offsetX - item.getTextWidth();
                // With movedX 300, offsetX 100 and a text width of 150, the tail is 50 px inside;
                // each row keeps the smallest tail, that of its rearmost item.
                tail[m.line] = Math.min(tail[m.line], inside);
            }
        }
        int best = 1;
        for (int i = 1; i <= lines; i++) {
            // A positive tail means every item on the row has fully entered, so the first such row
            // from the top is taken at once.
            if (tail[i] > 0) {
                return i;
            }
            // Otherwise the row whose rearmost item reaches furthest in is kept as the fallback.
            if (tail[i] > tail[best]) {
                best = i;
            }
        }
        return best;
    }

    private void schedule() {
        // Nothing is posted when the list is empty, so the timer stops once the last item leaves
        // and starts again with the next showDanmu.
        if (!running && !paused && !stopped && !items.isEmpty()) {
            running = true;
            postDelayed(frame, frameRate);
        }
    }

    private void nextFrame() {
        int width = getWidth();
        Iterator<DanmuItemView> iterator = items.iterator();
        while (iterator.hasNext()) {
            DanmuItemView item = iterator.next();
            DanmuItemModel model = item.getModel();
            float textWidth = item.getTextWidth();
            // The whole way across: the view's width plus the item's own length.
            item.moveBy((int) (width + textWidth));
            // textWidth is 0 before the first draw, so an item is never removed before it has been
            // measured. On a 1000 px view, a 200 px item with offset 0 is removed once it has
            // moved more than 1200 px.
            if (textWidth > 0 && model.movedX > width + textWidth + model.offsetX) {
                iterator.remove();
            }
        }
        // The view is redrawn even on the frame where the last item was removed, so that item is
        // cleared from the screen.
        invalidate();
        schedule();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped) {
            return;
        }
        for (DanmuItemView item : items) {
            item.draw(paint, textPaint, canvas);
        }
    }

    @Override
    public void clear() {
        // The flags stay as they are, so new items are still taken; the posted frame finds an
        // empty list and schedules nothing more.
        items.clear();
        invalidate();
    }

    @Override
    public void start() {
        stopped = false;
        setVisibility(VISIBLE);
        schedule();
    }

    @Override
    public void stop() {
        // Unlike clear, this also makes showDanmu drop incoming items until start is called.
        stopped = true;
        items.clear();
        removeCallbacks(frame);
        running = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public void pause() {
        paused = true;
        // Items keep their movedX, so resume carries on from where they were held.
        removeCallbacks(frame);
        running = false;
    }

    @Override
    public void resume() {
        paused = false;
        schedule();
    }

    @Override
    public void destroy() {
        // stopped stays set so a later showDanmu adds nothing; unlike stop, the view's visibility
        // is left as it is.
        items.clear();
        removeCallbacks(frame);
        running = false;
        stopped = true;
    }
}
