/*
 * Supplies Leanback presenters for detail-page Action buttons, giving every item the same one-line
 * presenter. ActionPresenter does the shared binding of icon and padding. OneLineActionPresenter
 * inflates the button layout and adds the label, background and tag. ActionViewHolder keeps the
 * Action, the button and the layout direction captured at creation.
 */
package com.galvivo.module.tv.detial;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.galvivo.bird.R;

public class DetailActionPresenterSelector extends PresenterSelector {
    private final Presenter mOneLineActionPresenter = new OneLineActionPresenter();

    /**
     * getPresenters reports this one-element array, matching the single presenter that
     * getPresenter returns.
     */
    private final Presenter[] mPresenters = new Presenter[]{
            mOneLineActionPresenter,
    };

    @Override
    public Presenter[] getPresenters() {
        return mPresenters;
    }

    @Override
    public Presenter getPresenter(Object item) {
        Action action = (Action) item;
        return mOneLineActionPresenter;
    }

    class OneLineActionPresenter extends ActionPresenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.H2, parent, false);
            // The layout direction is read from the parent once here, so the holder keeps that
            // value even if the parent's direction changes later.
            return new ActionViewHolder(v, parent.getLayoutDirection());
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            // Runs the base binding first so icon and padding are in place before the label and
            // background are applied.
            super.onBindViewHolder(vh, item);

            ActionViewHolder holder = (ActionViewHolder) vh;
            Action action = (Action) item;

            holder.button.setText(action.getLabel1());
            holder.button.setBackgroundResource(R.drawable.o);
            // Stores the Action on the button so code that receives the button can get the bound
            // Action back through getTag.
            holder.button.setTag(action);
        }
    }

    abstract static class ActionPresenter extends Presenter {

        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            Action action = (Action) item;
            ActionViewHolder holder = (ActionViewHolder) vh;
            holder.action = action;

            // Padding depends on whether an icon exists: separate start and end dimensions with an
            // icon, one equal value on both sides without one.
            Drawable icon = action.getIcon();
            if (icon != null) {
                int leftPadding = holder.view.getResources().getDimensionPixelSize(
                        R.dimen.j);
                int rightPadding = holder.view.getResources().getDimensionPixelSize(
                        R.dimen.i);
                holder.view.setPaddingRelative(leftPadding, 0, rightPadding, 0);
            } else {
                int padding = holder.view.getResources().getDimensionPixelSize(
                        R.dimen.h);
                holder.view.setPaddingRelative(padding, 0, padding, 0);
            }

            // setCompoundDrawablesWithIntrinsicBounds takes absolute left and right slots, so the
            // icon goes on the right in RTL and on the left otherwise; a null icon clears that
            // slot.
            if (holder.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                holder.button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder vh) {
            ActionViewHolder holder = (ActionViewHolder) vh;
            // Clearing drawables and padding keeps a recycled view from showing the previous
            // item's icon or spacing.
            holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.view.setPadding(0, 0, 0, 0);
        }
    }

    static class ActionViewHolder extends Presenter.ViewHolder {
        Action action;
        Button button;
        int layoutDirection;

        public ActionViewHolder(View view, int layoutDirection) {
            super(view);
            // The layout must contain a Button with this id; otherwise button is null and binding
            // fails.
            button = (Button) view.findViewById(R.id.A3);
            this.layoutDirection = layoutDirection;
        }
    }
}
