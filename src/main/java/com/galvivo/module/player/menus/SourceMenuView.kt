/*
 * Shows the current video's title and source and, when tapped, opens a pop menu listing the other
 * videos for the same episode taken from dramaBean. selectSource records the choice and refreshes
 * the isSelected flags in episodeList. It also closes any open menu and plays a shrink-and-grow
 * animation that swaps the title text midway. The menu's item click only posts
 * PlayerEpisodeSelectedEvent; it neither closes the menu nor changes selectedVideo, which only
 * selectSource does. dramaBean must be set before a selection, or episodeList stays null and the
 * menu opens empty.
 */
package com.galvivo.module.player.menus

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.event.PlayerEpisodeSelectedEvent
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView
import com.galvivo.views.widgets.TextDrawableView
import org.greenrobot.eventbus.EventBus

class SourceMenuView(context: Context, attrs: AttributeSet) : BaseLayout(context, attrs) {
    private var popMenu: PopMenuView<DramaVideosBean>? = null
    var dramaBean: DramaBean? = null

    private var selectedVideo: DramaVideosBean? = null
    private var episodeList: List<DramaVideosBean>? = null


    fun selectSource(videosBean: DramaVideosBean) {

        // Comparison uses equals, so choosing the bean that is already selected does nothing, with
        // no animation and no menu dismissal.
        if (selectedVideo == videosBean) {
            return
        }
        // On the first selection the title is set at once, so text is visible before the animation
        // swaps it again at its midpoint.
        if (null == selectedVideo) {
            findViewById<TextDrawableView>(R.id.Q6)?.text = "${videosBean.titleOld ?: "未知"}·${videosBean.source}"
        }
        selectedVideo = videosBean
        popMenu?.dismiss()
        updateEpisodeSelection(videosBean)
        val textDrawableView = findViewById<TextDrawableView>(R.id.Q6)
        animateViewScale(textDrawableView, 200, mUpdateSourceTitle(videosBean))


    }



    private fun showSourcePopMenu(view: View) {

        val menuManager = PopMenuManager.InstanceHolder.getInstance();
        // A negative offset raises the menu by ten times DP relative to this view.
        val offsetY = -10 * DP;
        val popMenuView = object : PopMenuView<DramaVideosBean>(context) {
            override fun getMenuLayoutParams(): LinearLayout.LayoutParams? {
                // Each menu row is as wide as this selector.
                return LinearLayout.LayoutParams(this@SourceMenuView.width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            override fun getMenuLayoutId(): Int {
                return R.layout.N3
            }
        }
        val sourceAdapter = object : PopMenuAdapter<DramaVideosBean>() {

            override fun createItemView(): View {
                return LayoutInflater.from(context).inflate(R.layout.O3, null)
            }

            override fun bindItemView(item: View, data: DramaVideosBean, position: Int) {
                val titleTextView = item.findViewById<TextView>(R.id.I4)
                val sourceTextView = item.findViewById<TextView>(R.id.J4)
                titleTextView.text = data.titleOld ?: "未知"

                sourceTextView.text = data.source
                titleTextView.isSelected = data.isSelected
                sourceTextView.isSelected = data.isSelected
                // The selected row uses bold text, its own colors, and larger sizes (12/18 against
                // 10/14 for the title and source).
                if (data.isSelected) {
                    titleTextView.typeface = Typeface.DEFAULT_BOLD
                    titleTextView.setTextColor(resources.getColor(R.color.s))
                    sourceTextView.typeface = Typeface.DEFAULT_BOLD
                    sourceTextView.setTextColor(resources.getColor(R.color.q))
                    titleTextView.textSize = 12f
                    sourceTextView.textSize = 18f
                } else {
                    titleTextView.typeface = Typeface.DEFAULT
                    titleTextView.setTextColor(resources.getColor(R.color.j))
                    sourceTextView.typeface = Typeface.DEFAULT
                    sourceTextView.setTextColor(resources.getColor(R.color.j))
                    titleTextView.textSize = 10f
                    sourceTextView.textSize = 14f
                }
                // Hide the divider below the last item
                item.findViewById<View>(R.id.B7)
                    .setVisibility(if (position == (getDataList()?.size ?: 1) - 1) View.GONE else View.VISIBLE)
            }

            override fun onItemClick(item: View, data: DramaVideosBean, position: Int) {
                // When the list is null, the divider check falls back to a size of 1, so position
                // 0 counts as the last row.
                if (selectedVideo == data) {
                    return
                }
                EventBus.getDefault().post(PlayerEpisodeSelectedEvent(data))
            }
        }
        // Before any selectSource call episodeList is null, so the adapter gets no data.
        episodeList?.let { sourceAdapter.setDataList(it) }
        // The returned menu is kept so that selectSource can dismiss it.
        popMenu = menuManager.showPopMenu(
            this@SourceMenuView,
            0,
            offsetY,
            0,
            popMenuView,
            sourceAdapter
        )

    }

    fun updateEpisodeSelection(videosBean: DramaVideosBean) {
        // The list is rebuilt from dramaBean using the episode number as a string; a null
        // dramaBean leaves episodeList null.
        episodeList = dramaBean?.parseVideoListForEpisode(videosBean.episode.toString())
        episodeList?.forEach {
            // Exactly the entries equal to the chosen bean are marked selected, and all others are
            // cleared.
            it.isSelected = it == videosBean
        }
    }

    /**
     * Returns a closure over videosBean so the title can be written later from inside the
     * animation.
     */
    private fun mUpdateSourceTitle(videosBean: DramaVideosBean): () -> Unit {
        return {
            findViewById<TextView>(R.id.Q6)?.text = "${videosBean.titleOld ?: "未知"}·${videosBean.source}"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.P3
    }

    override fun initView(view: View?) {
        // The whole layout is the click target, and the clicked view passed in is not used by
        // showSourcePopMenu.
        setOnClickListener { showSourcePopMenu(it) }
    }

    /**
     * Set true when an animation starts and false after updateUI runs, so the title is swapped
     * once per animation.
     */
    private var animating = false

    private var animator: ValueAnimator? = null

    private fun animateViewScale(view: View?, duration: Long, updateUI: () -> Unit) {
        // Any running animation is cancelled first so two animators never drive the scale at once;
        // the new one still swaps in its own title.
        animator?.cancel()
        animating = true
        animator = ValueAnimator.ofFloat(0.0f, 2.0f)
        animator?.let {
            it.duration = duration
            it.interpolator = AccelerateDecelerateInterpolator()
            it.addUpdateListener { animation ->
                onScaleAnimationUpdate(updateUI, view, animation)
            }
            it.start()
        }
    }

    private fun onScaleAnimationUpdate(
        updateUI: () -> Unit,
        view: View?,
        animation: ValueAnimator
    ) {
        val value: Float = animation.animatedValue as Float
        // Swap the title once, at the middle of the shrink phase
        if (value > 0.5f && animating) {
            animating = false
            updateUI()
        }
        // Maps value 0..2 to scale 1 → 0.5 → 1: for example 0 gives 1.0, 0.5 gives 0.75 (the swap
        // point), 1 gives 0.5, and 2 gives 1.0 again; alpha follows the same curve.
        val scale = 0.5f + Math.abs((value - 1) / 2)
        view?.run {
            scaleX = scale
            scaleY = scale
            alpha = scale
        }
    }
}
