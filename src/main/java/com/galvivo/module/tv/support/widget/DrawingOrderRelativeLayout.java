/*
 * Reorders child drawing so the child holding focus is painted last and therefore on top. The
 * focused index is refreshed on each key event and each drawing pass, and getChildDrawingOrder
 * swaps that child with the last one.
 */
package com.galvivo.module.tv.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DrawingOrderRelativeLayout extends RelativeLayout {

	public DrawingOrderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		/**重写getChildDrawingOrder()方法,必须先调用setChildrenDrawingOrderEnabled(true)**/
		setChildrenDrawingOrderEnabled(true);
	}

	private int focusedPosition = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// findFocus can return a deeper descendant, for which indexOfChild gives -1 and the stored
		// index is kept; postInvalidate redraws with the new order.
		View focusedView = findFocus();

		int position = indexOfChild(focusedView);
		if (position >= 0 && position < getChildCount()) {
			setCurrentPosition(position);
			postInvalidate();
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 重写绘制顺序 childCount：要显示的子控件的数量
	 * i：当前循环的序号，也就是当前默认的绘制顺序 .从小到大为0~1~2~3....
	 * */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		View focusedView = getFocusedChild();
		int rawPosition = indexOfChild(focusedView);

		if (rawPosition >= 0 && rawPosition < childCount) {
			setCurrentPosition(rawPosition);
		}

		int orderPos;
		// With 4 children and child 1 focused, slots 0 to 3 draw children 0, 3, 2, 1. Without a
		// focused child the stored index keeps its last value, initially 0.
		if (i == childCount - 1) {
			// last slot draws the focused child, so it ends up on top
			orderPos = focusedPosition < childCount ? focusedPosition : i;
		} else if (i == focusedPosition) {
			// focused child's slot draws the last child instead
			orderPos = childCount - 1;
		} else {
			orderPos = i;
		}
		return orderPos;
	}

	public void setCurrentPosition(int position) {
		this.focusedPosition = position;
	}
}
