/*
 * Creates and fills Leanback image cards for DramaBean items. The card colors and the fallback
 * image are loaded from resources whenever a view holder is created, so updateCardBackgroundColor
 * depends on onCreateViewHolder having run first. A selection change repaints both the card and
 * its info area. Binding sets the title, the director text and a cover image loaded by Glide, and
 * unbinding clears the card's image references.
 */
package com.galvivo.module.tv

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean
import kotlin.properties.Delegates

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 * It contains an Image CardView
 */
class TVCardPresenter : Presenter() {
    /**
     * These notNull delegates throw if read before onCreateViewHolder first assigns them.
     */
    private var sSelectedBackgroundColor: Int by Delegates.notNull()
    private var sDefaultBackgroundColor: Int by Delegates.notNull()

    private var mDefaultCardImage: Drawable? = null

    fun updateCardBackgroundColor(view: ImageCardView, selected: Boolean) {
        // The same color goes to the card and its info area, so selected cards change color as a
        // whole.
        val color = if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor
        view.setBackgroundColor(color)
        view.setInfoAreaBackgroundColor(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        Log.d(TAG, "onCreateViewHolder")

        sDefaultBackgroundColor = ContextCompat.getColor(parent.context, R.color.card_default_background)
        sSelectedBackgroundColor = ContextCompat.getColor(parent.context, R.color.card_selected_background)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.drawable.default_card_image)

        val cardView = object : ImageCardView(parent.context) {
            // Repaints before the framework handles the selection, so each selection change also
            // updates the colors.
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        // New cards start in the unselected color until focus selects them.
        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Any item that is not a DramaBean throws ClassCastException here.
        val card = item as DramaBean
        val cardView = viewHolder.view as ImageCardView

        Log.d(TAG, "onBindViewHolder")
        // Items without a cover image are skipped completely, so neither their title nor their
        // text is set.
        if (card.coverImage != null) {
            cardView.titleText = card.name
            cardView.contentText = card.director
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT)
            // If the cover cannot be loaded, the default card image from onCreateViewHolder is
            // shown instead.
            Glide.with(viewHolder.view.context)
                .load(card.coverImage?.path)
                .centerCrop()
                .error(mDefaultCardImage)
                .into(cardView.mainImageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Log.d(TAG, "onUnbindViewHolder")
        val cardView = viewHolder.view as ImageCardView
        // Remove references to images
        cardView.badgeImage = null
        // Clearing both drawables stops a recycled card from holding or showing the previous
        // item's images.
        cardView.mainImage = null
    }

    companion object {
        private const val TAG = "CardPresenter"

        private const val CARD_WIDTH = 240
        private const val CARD_HEIGHT = 300
    }
}
