/*
 * Shows a rotating single-line text banner whose entries come from ConfigDetailTopTextModel, and
 * opens an entry's link when the CommomListener callback delivers that item. onFinishInflate
 * registers the callback and fills the items. It makes the view visible only when the config is
 * switched on with at least one text. While visible, it gives recyclerView a top padding of 40
 * times density, from either the setter or onFinishInflate, so the order in which the two happen
 * doesn't matter.
 */
package com.galvivo.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvivo.bird.R
import com.galvivo.net.data.ConfigDetailTopTextModel
import com.galvivo.utils.CommomListener
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.system.UIUtils
import com.galvivo.views.scroll_text.ScrollItemFlowModel
import com.galvivo.views.scroll_text.ScrollItemFlowView
import com.galvivo.views.scroll_text.ScrollTextView

import java.util.ArrayList

import org.qcode.qskinloader.base.utils.CollectionUtils

class DetailTopScrollTextView(context: Context, attrs: AttributeSet?) :
    ScrollTextView(context, attrs), CommomListener.Callback {

    var recyclerView: RecyclerView? = null
        set(value) {
            field = value
            if (visibility == View.VISIBLE && recyclerView != null) {
                recyclerView!!.setPadding(
                    0,
                    40 * density,
                    0,
                    0
                )
            }
        }
    /**
     * Holds the value UIUtils.dpToPx returns for 1, set in init and used as a multiplier; if it is
     * 3, the top padding is 120 and the side padding 60.
     */
    private var density = 0

    override fun getScrollItemFlowView(): ScrollItemFlowView {
        val view = super.getScrollItemFlowView()
        view.setPadding(density * 20, 0, density * 20, 0)
        view.marqueeRepeatLimit = Int.MAX_VALUE
        view.isFocusable = true
        view.ellipsize = TextUtils.TruncateAt.MARQUEE
        view.setSingleLine()
        view.textSize = 12f
        view.setTextColor(resources.getColor(R.color.f))
        view.isFocusableInTouchMode = true
        view.setHorizontallyScrolling(true)
        return view
    }

    override fun onItemSwitched() {
        super.onItemSwitched()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is TextView) child.ellipsize = TextUtils.TruncateAt.MARQUEE
        }
    }

    /**
     * Clearing ellipsize stops TextView marquee scrolling on direct TextView children, and
     * onItemSwitched sets MARQUEE back.
     */
    override fun onItemShown() {
        super.onItemShown()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is TextView) child.ellipsize = null
        }
    }

    override fun onEvent(i: Int, o: Any?) {
        if (o == null) return
        // Any non-null payload must be a ScrollItemFlowModel whose data is a String link, as built
        // in onFinishInflate; anything else throws ClassCastException.
        val item = o as ScrollItemFlowModel
        CommonUtils.openUrl(context, item.data as String)
    }

    override fun isFocused(): Boolean {
        return true
    }

    init {
        density = UIUtils.dpToPx(context, 1)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setCallback(this)
        val model = ConfigDetailTopTextModel.getConfig()
        if (model != null) {
            val enabled = model.switchOn
            if (enabled && !CollectionUtils.isEmpty(model.txts)) {
                visibility = View.VISIBLE
                val items = ArrayList<ScrollItemFlowModel>()
                for (txt in model.txts) items.add(ScrollItemFlowModel(txt.title, txt.link))
                // The config interval is multiplied by 1000, so 5 becomes 5000.
                setItems(items, 0, model.interval.toInt() * 1000)
                if (recyclerView != null)
                    recyclerView!!.setPadding(
                        0,
                        40 * density,
                        0,
                        0
                    )

            }
        }
    }

    override fun isAutoStart() = false
}
