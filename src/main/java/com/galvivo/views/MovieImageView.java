/*
 * Draws a poster image with optional overlays on top of it: a VIP tag at the top right, a "新" tag
 * and a remark tag at the top left, a date line at the bottom left, a two-part score at the bottom
 * right and a download label. setDramaBean and the public setters change enable flags and texts,
 * then invalidate. dispatchDraw paints each enabled overlay after the image. All overlays share
 * one TextPaint, one fill Paint and one RectF, so each draw step sets the paint state it needs and
 * overwrites the rectangle. A positive rate fixes height to width times that rate, and an optional
 * RoundLayoutHelper built from the XML attributes draws and resizes along with the view.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.utils.RoundLayoutHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MovieImageView extends AppCompatImageView {
    public RoundLayoutHelper mRoundHelper;
    /**
     * Height-to-width ratio read from imageRate or setRate; -1, or any value not above zero,
     * leaves measuring to the superclass.
     */
    private float mRate = -1;
    private String mTagText = "会员尊享";
    private TextPaint mTextPaint;
    private RectF rectF;
    private Paint mPaint;
    /**
     * Pixels per dp, replaced in initView by DensityUtil's value; the 1 only holds until then.
     */
    private int DP = 1;
    private boolean mTagEnable = false;
    private boolean mNewTagEnable = false;
    private boolean mScoreEnable = true;
    private boolean mTimeEnable = true;
    private String mScoreText = "4.5";
    private String mScoreText1;
    private String mScoreText2;
    private String mDateInfo = "";
    private boolean mDisableAll = false;
    /**
     * Corner radius of tag backgrounds, set to 2 dp in initView and not reassigned here, so
     * getTextSize returns 9 dp.
     */
    private float mTrRadius;
    private boolean mDownloadEnable = false;
    private String mDownloadText = "";
    private String mRemarkText;
    private boolean mRemarkEnable = false;
    /**
     * Width of the "新" tag drawn last, written by drawNewTags and read by drawRemarkTags to place
     * the remark tag after it.
     */
    private float mNewTagWidth = 0;

    public MovieImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MovieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void drawDateInfo(Canvas canvas) {
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The date text is 10% larger than tag text, e.g. 9 dp at 3 px per dp gives 27 px, times
        // 1.1 is 29.7 px.
        float textSize = getTextSize(mTrRadius) * 1.1f;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(0xFFFFFFFF);
        float textWidth = mTextPaint.measureText(mDateInfo);
        // The band runs from textSize to textSize/1.3 above the bottom edge, e.g. about 29.7 to
        // 22.8 px for 29.7 px text, and drawText centres the text vertically on it; no background
        // is painted for the date.
        rectF.set(0, getMeasuredHeight() - textSize, textWidth + textSize / 2.3f * 2,
                getMeasuredHeight() - textSize / 2.6f * 2);
        drawText(canvas, rectF, mDateInfo, textSize);
    }

    private void drawDownloadText(Canvas canvas) {
        // The download label uses a fixed 7 dp size, not getTextSize, and a color with partial
        // alpha.
        mTextPaint.setTextSize(DP * 7);
        mTextPaint.setColor(0xAFEA5927);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float w = mTextPaint.measureText(mDownloadText);
        // The rectangle hugs the bottom-right corner, 6 dp wider than the text and 5 dp taller
        // than the text size, with the text centred in it.
        rectF.set(getMeasuredWidth() - w - 6 * DP, getMeasuredHeight() - mTextPaint.getTextSize() - DP * 5,
                getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Same vertical centring as drawText, repeated here because this label sets its own paint
        // state.
        int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
       canvas.drawText(mDownloadText,rectF.centerX(),baseLineY,mTextPaint);
    }

    private void drawNewTags(Canvas canvas) {
        mTextPaint.setTypeface(Typeface.DEFAULT);
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(textSize);

        float textWidth = mTextPaint.measureText("新");
        // Width is the text plus textSize/0.95 of padding and height is textSize × 5/3, e.g. 45 px
        // tall for 27 px text.
        rectF.set(0, 0, textWidth + textSize / 1.9f * 2,
                textSize / 3 * 2 + textSize);
        // Moves the tag 2 dp in from the top and left edges.
        rectF.offset(DP*2,DP*2);
        // Stored before drawing, so dispatchDraw has to run this before drawRemarkTags in the same
        // pass for the remark tag to line up.
        mNewTagWidth = rectF.width();
        mPaint.setColor(0xffea5927);
        drawRect(canvas, rectF, false, true, true, false);
        drawText(canvas, rectF, "新", textSize);
    }

    private void drawRect(Canvas canvas, RectF rectF, boolean ltEnable, boolean rtEnable, boolean rbEnable, boolean lbEnable) {
        // Fills rectF with mPaint's current color using mTrRadius for every corner; each caller
        // sets that color just before.
        canvas.drawRoundRect(rectF, mTrRadius, mTrRadius, mPaint);
    }

    private void drawRemarkTags(Canvas canvas) {
        // A null or empty remark draws nothing, even while mRemarkEnable is true.
        if (TextUtils.isEmpty(mRemarkText)) {
            return;
        }
        mTextPaint.setTypeface(Typeface.DEFAULT);
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(textSize);

        float textWidth = mTextPaint.measureText(mRemarkText);
        rectF.set(0, 0, textWidth + textSize / 1.9f * 2,
                textSize / 3 * 2 + textSize);
        // With the "新" tag shown, x = mNewTagWidth + 4 dp; since that tag starts at 2 dp, this
        // leaves a 2 dp gap after it. Without it, the remark sits 2 dp from the left.
        rectF.offset(mNewTagEnable ? mNewTagWidth+DP*4 : DP*2+0,DP*2);
        mPaint.setColor(0x6f000000);
        drawRect(canvas, rectF, false, true, true, false);
        drawText(canvas, rectF, mRemarkText, textSize);
    }

    private void drawScoreTags(Canvas canvas) {
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffea5927);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Measured at the paint's current text size, which is whatever the previous draw step
        // left, because this method only sets sizes further down.
        float w = mTextPaint.measureText(mScoreText);
        // Bottom-right box: 2 × textSize wider than the measured score and textSize +
        // textSize/1.75 tall.
        rectF.set(getMeasuredWidth() - w - 2 * textSize / 1.0f, getMeasuredHeight() - textSize - 2 * textSize / 3.5f,
                getMeasuredWidth(), getMeasuredHeight());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // The baseline is computed once before the size changes below, so both score parts share
        // it.
        int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
        // 画1
        if (!TextUtils.isEmpty(mScoreText1)) {
            // The part before the dot, with the dot, is drawn at 1.4× size on the centre; the
            // decimal digit is drawn at base size one textSize to the right, e.g. "7." large and
            // "5" small.
            mTextPaint.setTextSize(1.4f * textSize);
            canvas.drawText(mScoreText1, rectF.centerX(), baseLineY, mTextPaint);
        }
        if (!TextUtils.isEmpty(mScoreText2)) {
            mTextPaint.setTextSize(textSize);
            canvas.drawText(mScoreText2, rectF.centerX() + textSize, baseLineY, mTextPaint);
        }
    }

    private void drawTags(Canvas canvas) {
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(textSize);

        float textWidth = mTextPaint.measureText(mTagText);
        // Top-right box, as tall as the "新" tag, then shifted 2 dp left and 2 dp down.
        rectF.set(getMeasuredWidth() - textWidth - textSize / 1.9f * 2, 0,
                getMeasuredWidth(), textSize / 3 * 2 + textSize);
        rectF.offset(DP*-2,DP*2);
        mPaint.setColor(0xffFCAA01);
        drawRect(canvas, rectF, true, false, false, true);
        drawText(canvas, rectF, mTagText, textSize);
    }

    private void drawText(Canvas canvas, RectF rectF, String text, float textSize) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // FontMetrics top is negative and bottom positive, so subtracting their average puts the
        // middle of the font box on the rectangle's vertical centre.
        int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, rectF.centerX(), baseLineY, mTextPaint);
    }

    private float getTextSize(float radius) {
        // A radius below 6 dp gives 9 dp text, otherwise 12 dp; with the 2 dp radius this is 9 dp,
        // e.g. 27 px at 3 px per dp.
        return radius < 6 * DP ? 9 * DP : 12 * DP;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Runs first because every size and radius below is a multiple of DP.
        DP = DensityUtil.dpToPx(1.0f);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ffFCAA01"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.parseColor("#ffffffff"));
        mTextPaint.setAntiAlias(true);
        mTrRadius = DP * 2;
        rectF = new RectF();
        if (attrs != null) {
            // Attributes are read only when attrs is given, so the one-argument constructor leaves
            // mRate at -1 and mRoundHelper null, which onDraw and onSizeChanged check for.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.y0);
            mRate = ta.getFloat(R.styleable.y0_imageRate, -1);
            ta.recycle();
            mRoundHelper = new RoundLayoutHelper(false);
            mRoundHelper.initAttrs(context, attrs);

            if (Build.VERSION.SDK_INT >= 29) {
                // From API 29, this view opts out of the system's forced dark rendering.
                setForceDarkAllowed(false);
                if (DeviceCompatHelper.isNightMode()) {
                    // use a dark corner color when none was configured
                    if (mRoundHelper.cornerColor == -1) {
                        mRoundHelper.setCornerColor(0xFF1A1A1A);
                    }
                }
            }
        }
    }

    public static boolean isToday(long times) {
        // times is in seconds; the check compares year, month and day in the Time object's default
        // time zone, so two moments minutes apart on either side of midnight count as different
        // days.
        Time time = new Time();
        time.set(times * 1000);
        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;
        time.set(new Date().getTime());
        return thenYear == time.year
                && thenMonth == time.month
                && thenMonthDay == time.monthDay;
    }

    private void setTimeText(String timeText) {
        mDateInfo = timeText;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Overlays follow super.dispatchDraw so they paint over the image; the "新" tag precedes
        // the remark because of mNewTagWidth.
        super.dispatchDraw(canvas);
        if (mTagEnable) {
            drawTags(canvas);
        }

        if (mNewTagEnable) {
            drawNewTags(canvas);
        }

        if (mTimeEnable) {
            drawDateInfo(canvas);
        }

        if (mScoreEnable) {
            drawScoreTags(canvas);
        }

        if (mRemarkEnable) {
            drawRemarkTags(canvas);
        }

        if (mDownloadEnable) {
            drawDownloadText(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The round helper draws after the image content, so its output lies on top of it.
        super.onDraw(canvas);
        if (mRoundHelper != null) {
            mRoundHelper.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. a 300 px width with rate 1.5 forces exactly 300 × 450, whatever height spec came
        // in.
        if (mRate > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w * mRate), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRoundHelper != null) {
            mRoundHelper.onSizeChanged(w, h);
        }
    }

    public void setDisableAll(boolean disableAll) {
        // Only read by later setDramaBean calls; nothing is redrawn here.
        mDisableAll = disableAll;
    }

    public void setDownloadText(String downloadText) {
        mDownloadText = downloadText;
        invalidate();
    }

    public void setDownloadTextEnable(boolean enable) {
        mDownloadEnable = enable;
        invalidate();
    }

    public void setDramaBean(DramaBean bean) {
        // Clears the tags, score and remark; mTimeEnable and mDateInfo are left as they were, so a
        // previous date keeps showing.
        if (bean == null || mDisableAll) {
            setTagTextEnable(false);
            setNewTagTextEnable(false);
            mScoreEnable = false;
            mRemarkEnable = false;
            setScoreText("");
            setRemarkText("");
            return;
        }
        setTagTextEnable(bean.isVip());
        mScoreEnable = true;
        // getUpdateTime is in seconds; the "新" tag shows only when that moment falls on the
        // current local day.
        setNewTagTextEnable(isToday(bean.getUpdateTime()));
        // Uses a fixed locale, so the decimal separator is always the dot that the split below
        // expects.
        setScoreText(String.format(Locale.US, "%.1f", bean.getStars()));
        // Seconds to milliseconds, then a two-digit year, month and day joined by slashes in the
        // default time zone.
        Date date = new Date(bean.getUpdateTime() * 1000L);
        setTimeText(new SimpleDateFormat("yy/MM/dd").format(date));
        // Type 1 hides the remark; any other type shows the bean's remark.
        if (bean.getType() != 1) {
            mRemarkEnable = true;
            setRemarkText(bean.getRemark());
        } else {
            mRemarkEnable = false;
            setRemarkText("");
        }
    }

    public void setNewTagTextEnable(boolean enable) {
        mNewTagEnable = enable;
        invalidate();
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    public void setRemarkText(String remarkText) {
        mRemarkText = remarkText;
        invalidate();
    }

    public void setScoreText(String scoreText) {
        mScoreText = scoreText;
        mScoreText2 = null;
        // For example, "7.5" gives "7." and "5". "10" gives "10" and leaves mScoreText2 empty.
        // A null scoreText throws here.
        String[] strs = mScoreText.split("\\.");
        // An empty string splits into one empty element, so mScoreText1 becomes "" and no score is
        // drawn.
        if (strs != null && strs.length > 0) {
            mScoreText1 = strs[0];
        }
        if (strs != null && strs.length > 1) {
            mScoreText1 += ".";
            mScoreText2 = strs[1];
        }
        invalidate();
    }

    public void setTagText(String tagText) {
        mTagText = tagText;
        invalidate();
    }

    public void setTagTextEnable(boolean enable) {
        mTagEnable = enable;
        invalidate();
    }
}
