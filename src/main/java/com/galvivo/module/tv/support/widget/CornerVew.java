/*
 * Draws a square corner ribbon: a coloured triangle or diagonal band in one of four corners with
 * text rotated 45 degrees along it. readAttributes fills the style fields once in the constructor;
 * onMeasure sizes the square from the text width, and onDraw re-applies the paint settings, builds
 * the path for the chosen gravity and hands text placement to drawCornerText (compact) or
 * drawRotatedText (band). A gravity other than the four exact corner combinations draws nothing.
 */
package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galvivo.bird.R;

public class CornerVew extends View {

  private float padding;
  private float cornerSize;

  private String text;
  private int textColor;
  private float textSize;

  private int cornerColor;

  private Paint textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Path path = new Path();

  private boolean bold;
  private boolean uppercase;
  private boolean compact;

  private int gravity;

  public CornerVew(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * Rotates about the view centre so the text runs along the diagonal, then shifts it half the
   * band thickness toward the corner so it sits mid-band; save and restore keep the rotation from
   * leaking into later drawing.
   */
  private void drawRotatedText(int size, float degrees, Canvas canvas, float textHeight, boolean top) {
    canvas.save();
    canvas.rotate(degrees, size / 2.0f, size / 2.0f);
    float textPadding = textHeight + padding * 2;
    float yOffset = top ? -textPadding/2 : textPadding/2;
    // Subtracting half of descent plus ascent (ascent is negative) puts the text's vertical
    // centre, not its baseline, on the reference line.
    float textY = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + yOffset;
    String compactText = text == null ? "" : (uppercase ? text.toUpperCase() : text);
    // With Align.CENTER set in the constructor, x is the horizontal midpoint between the left and
    // right padding.
    int x = getPaddingLeft() + ((size - getPaddingLeft() - getPaddingRight()) / 2);
    canvas.drawText(compactText, x, textY, textPaint);
    canvas.restore();
  }

  /**
   * Same centring as drawRotatedText, but the offset is a quarter of the side, placing the text
   * inside the full triangle rather than a band.
   */
  private void drawCornerText(int size, float degrees, Canvas canvas, boolean top) {
    canvas.save();
    canvas.rotate(degrees, size / 2.0f, size / 2.0f);
    float yOffset = top ? -size/4 : size/4;
    float textY = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + yOffset;
    String compactText = text == null ? "" : (uppercase ? text.toUpperCase() : text);
    int x = getPaddingLeft() + ((size - getPaddingLeft() - getPaddingRight()) / 2);
    canvas.drawText(compactText, x, textY, textPaint);
    canvas.restore();
  }

  /**
   * Outside EXACTLY mode the wanted side is sqrt(2) times text width plus horizontal padding,
   * since the text lies on a diagonal; e.g. padding 0 and text 50 px wide give 70. An AT_MOST
   * limit caps that, but cornerSize is applied afterwards as a floor, so it can exceed the limit.
   */
  private int measureSize(int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    int measuredSize = MeasureSpec.getSize(measureSpec);
    if (mode != MeasureSpec.EXACTLY) {
      int padding = getPaddingLeft() + getPaddingRight();
      textPaint.setColor(textColor);
      textPaint.setTextSize(textSize);
      padding += (int) textPaint.measureText("" + text);
      int desiredSize = (int) (Math.sqrt(2.0) * padding);
      if (mode == MeasureSpec.AT_MOST) {
        desiredSize = Math.min(desiredSize, measuredSize);
      }
      measuredSize = Math.max((int) cornerSize, desiredSize);
    }
    return measuredSize;
  }

  /**
   * Unset attributes fall back to white 11sp bold uppercase text, a non-compact corner, 3.5dp
   * padding and top-left gravity; compact is read first because it picks the default corner size
   * of 35dp or 50dp.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.c);
    text = attributes.getString(R.styleable.c_cornerText);
    textColor = attributes.getColor(R.styleable.c_cornerTextColor, Color.parseColor("#ffffff"));
    textSize = attributes.getDimension(R.styleable.c_cornerTextSize, spToPx(11));
    bold = attributes.getBoolean(R.styleable.c_cornerTextBold, true);
    uppercase = attributes.getBoolean(R.styleable.c_cornerTextUppercase, true);
    compact = attributes.getBoolean(R.styleable.c_cornerCompact, false);
    cornerColor = attributes.getColor(R.styleable.c_cornerColor, Color.parseColor("#FF4081"));
    cornerSize = attributes.getDimension(R.styleable.c_cornerSize, dpToPx(compact ? 35 : 50));
    padding = attributes.getDimension(R.styleable.c_cornerPadding, dpToPx(3.5f));
    gravity = attributes.getInt(R.styleable.c_cornerGravity, Gravity.LEFT | Gravity.TOP);
    attributes.recycle();
  }

  /**
   * Both converters add 0.5 before truncating, rounding to the nearest pixel: 11sp at scaled
   * density 1.5 gives 16.5, plus 0.5 is 17.
   */
  protected int dpToPx(float dp) {
    return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
  }

  protected int spToPx(float sp) {
    return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
  }

  @Override protected void onDraw(Canvas canvas) {
    // Height serves as the side length because onMeasure makes width and height equal.
    int canvasSize = getHeight();
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    textPaint.setFakeBoldText(bold);
    cornerPaint.setColor(cornerColor);

    // This is the text's line height, used as the text part of the band's thickness.
    float triangleHypotenuse = textPaint.descent() - textPaint.ascent();
    // Compact mode fills the whole half of the square on the corner's side of the diagonal;
    // otherwise only a band along the diagonal is filled.
    if (compact) {
      if (gravity == (Gravity.TOP | Gravity.LEFT)) {
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, canvasSize);
        path.lineTo(canvasSize, 0);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawCornerText(canvasSize, -45f, canvas, true);
      } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
        path.reset();
        path.moveTo(canvasSize, 0);
        path.lineTo(0, 0);
        path.lineTo(canvasSize, canvasSize);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawCornerText(canvasSize, 45f, canvas, true);
      } else if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
        path.reset();
        path.moveTo(0, canvasSize);
        path.lineTo(0, 0);
        path.lineTo(canvasSize, canvasSize);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawCornerText(canvasSize, 45f, canvas, false);
      } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
        path.reset();
        path.moveTo(canvasSize, canvasSize);
        path.lineTo(0, canvasSize);
        path.lineTo(canvasSize, 0);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawCornerText(canvasSize, -45f, canvas, false);
      }
    } else {
      // The band is 2 × padding plus line height thick across the diagonal; along each edge that
      // becomes thickness × sqrt(2), e.g. padding 7 and line height 20 give 34 × 1.414 ≈ 48 px.
      double triangleCathetus = ((padding * 2) + triangleHypotenuse) * Math.sqrt(2.0);

      if (gravity == (Gravity.TOP | Gravity.LEFT)) {
        path.reset();
        // The points run along the diagonal from (0,size) to (size,0) and back along a parallel
        // line that distance closer to the top-left corner.
        path.moveTo(0, (float)(canvasSize - triangleCathetus));
        path.lineTo(0, canvasSize);
        path.lineTo(canvasSize, 0);
        path.lineTo((float)(canvasSize - triangleCathetus), 0);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawRotatedText(canvasSize, -45f, canvas, triangleHypotenuse, true);
      } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
        path.reset();
        path.moveTo(0, 0);
        path.lineTo((float)triangleCathetus, 0);
        path.lineTo(canvasSize, (float)(canvasSize - triangleCathetus));
        path.lineTo(canvasSize, canvasSize);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawRotatedText(canvasSize, 45f, canvas, triangleHypotenuse, true);
      } else if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, (float)triangleCathetus);
        path.lineTo((float)(canvasSize - triangleCathetus), canvasSize);
        path.lineTo(canvasSize, canvasSize);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawRotatedText(canvasSize, 45f, canvas, triangleHypotenuse, false);
      } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
        path.reset();
        path.moveTo(0, canvasSize);
        path.lineTo((float)triangleCathetus, canvasSize);
        path.lineTo(canvasSize, (float)triangleCathetus);
        path.lineTo(canvasSize, 0);
        path.close();
        canvas.drawPath(path, cornerPaint);
        drawRotatedText(canvasSize, -45f, canvas, triangleHypotenuse, false);
      }
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The view is always square, sized from the width spec
    int size = measureSize(widthMeasureSpec);
    setMeasuredDimension(size, size);
  }
}
