package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * A layout that shows either its own content (the children it was given) or one view for the current
 * state: loading, empty or error. Subclasses make the view of each state in {@link #onCreateStateView};
 * {@link #showState} switches between them.
 */
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        CONTENT, PROGRESS, EMPTY, ERROR
    }

    private final Map<State, View> mStateViews = new EnumMap<>(State.class);
    private State mState = State.CONTENT;

    public AbsStatefulLayout(Context context) {
        super(context);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the view shown in the given state (never CONTENT); it is made once and kept. */
    protected abstract View onCreateStateView(State state);

    public State getState() {
        return mState;
    }

    /** The view of a state, made on first use; null for CONTENT. */
    protected View getStateView(State state) {
        if (state == State.CONTENT) {
            return null;
        }
        View view = mStateViews.get(state);
        if (view == null) {
            view = onCreateStateView(state);
            if (view != null) {
                mStateViews.put(state, view);
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }

    /** Shows the content for CONTENT, else the state's view in place of the content. */
    public void showState(State state) {
        mState = state;
        View stateView = getStateView(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = mStateViews.containsValue(child) ? child == stateView : state == State.CONTENT;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
