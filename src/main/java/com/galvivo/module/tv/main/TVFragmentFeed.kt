/*
 * Builds a TV home feed page of up to six tiles plus fixed shortcut buttons. fillFeedView reads
 * the tile entries from ConfigTvFeed once and caches them in the companion's sDataSets, shuffling
 * them first if the config asks for it. It then binds a cover, a name and a click handler to each
 * tile, and hides the tiles that have no entry. initView wires the shortcut buttons and fills the
 * feed. It then leaves only MetroItemFrameLayout views focusable, with a zoom-and-select focus
 * effect. Last, it hooks D-pad up on the first two tiles so the host fragment can take focus back.
 */
package com.galvivo.module.tv.main

import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.extension.setVisibleOrGone
import com.galvivo.module.tv.detial.TVDetailsActivity
import com.galvivo.module.tv.filter.TVMovieFilterActivity
import com.galvivo.module.tv.live.TVChannelData
import com.galvivo.module.tv.live.TVLiveActivity
import com.galvivo.module.tv.menu.TVMainMenuDialog
import com.galvivo.module.tv.record.TVMovieRecordActivity
import com.galvivo.module.tv.search.TVSearchActivity
import com.galvivo.module.tv.support.widget.MetroItemFrameLayout
import com.galvivo.net.data.ConfigTvFeed
import com.galvivo.utils.BirdImageLoader
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.fragment.PagerFragment
import java.util.Collections

class TVFragmentFeed : PagerFragment() {


    private fun fillFeedView() {
        // The cache lives in the companion, so every instance of this fragment uses one list and
        // the config is read only once. The shuffle therefore runs only at that first load, and
        // the order stays the same for later instances.
        if (sDataSets == null) {
            val config = ConfigTvFeed.getConfig()
            if (config?.list != null && config.list.isNotEmpty()) {
                sDataSets = config.list
                val shuffle = config.random
                if(shuffle){
                    sDataSets?.let { Collections.shuffle(it) }
                }
            } else {
                // Nothing is bound or hidden here. sDataSets stays null, so the next call reads
                // the config again.
                return
            }
        }

        // Each of the six blocks below follows one pattern: if the list has an entry at that
        // index, the tile is shown and gets the cover, name and click target. Otherwise the tile
        // is gone. For example, a list of 4 entries shows the first four tiles and hides the last
        // two.
        sDataSets?.let {

            if (it.size > 0) {
                requireView().findViewById<MetroItemFrameLayout>(R.id.O1).setVisibleOrGone(true)
                BirdImageLoader.loadImageOrColor(requireView().findViewById(R.id.O0), it[0].cover)
                requireView().findViewById<TextView>(R.id.r7).text = it[0].name
                // The listener names its parameter v, so the it inside still means the feed list
                // rather than the clicked View.
                requireView().findViewById<MetroItemFrameLayout>(R.id.O1).setOnClickListener {
                        v ->
                    onImageClicked(it[0])
                }

            } else {
                requireView().findViewById<MetroItemFrameLayout>(R.id.O1).setVisibleOrGone(false)
            }

            if (it.size > 1) {
                requireView().findViewById<MetroItemFrameLayout>(R.id.P1).setVisibleOrGone(true)
                BirdImageLoader.loadImageOrColor(requireView().findViewById(R.id.P0), it[1].cover)
                requireView().findViewById<TextView>(R.id.s7).text = it[1].name
                requireView().findViewById<MetroItemFrameLayout>(R.id.P1).setOnClickListener {
                        v ->
                    onImageClicked(it[1])
                }
            } else {
                requireView().findViewById<MetroItemFrameLayout>(R.id.P1).setVisibleOrGone(false)
            }

            if (it.size > 2) {
                requireView().findViewById<MetroItemFrameLayout>(R.id.Q1).setVisibleOrGone(true)
                BirdImageLoader.loadImageOrColor(requireView().findViewById(R.id.Q0), it[2].cover)
                requireView().findViewById<TextView>(R.id.t7).text = it[2].name

                requireView().findViewById<MetroItemFrameLayout>(R.id.Q1).setOnClickListener {
                        v ->
                    onImageClicked(it[2])
                }
            } else {
                requireView().findViewById<MetroItemFrameLayout>(R.id.Q1).setVisibleOrGone(false)
            }

            if (it.size > 3) {
                requireView().findViewById<MetroItemFrameLayout>(R.id.R1).setVisibleOrGone(true)
                BirdImageLoader.loadImageOrColor(requireView().findViewById(R.id.R0), it[3].cover)
                requireView().findViewById<TextView>(R.id.u7).text = it[3].name
                requireView().findViewById<MetroItemFrameLayout>(R.id.R1).setOnClickListener {
                        v ->
                    onImageClicked(it[3])
                }
            } else {
                requireView().findViewById<MetroItemFrameLayout>(R.id.R1).setVisibleOrGone(false)
            }

            if (it.size > 4) {
                requireView().findViewById<MetroItemFrameLayout>(R.id.S1).setVisibleOrGone(true)
                BirdImageLoader.loadImageOrColor(requireView().findViewById(R.id.S0), it[4].cover)
                requireView().findViewById<TextView>(R.id.v7).text = it[4].name
                requireView().findViewById<MetroItemFrameLayout>(R.id.S1).setOnClickListener {
                        v ->
                    onImageClicked(it[4])
                }

            } else {
                requireView().findViewById<MetroItemFrameLayout>(R.id.S1).setVisibleOrGone(false)
            }

            if (it.size > 5) {
                requireView().findViewById<MetroItemFrameLayout>(R.id.T1).setVisibleOrGone(true)
                BirdImageLoader.loadImageOrColor(requireView().findViewById(R.id.T0), it[5].cover)
                requireView().findViewById<TextView>(R.id.w7).text = it[5].name
                requireView().findViewById<MetroItemFrameLayout>(R.id.T1).setOnClickListener {
                        v ->
                    onImageClicked(it[5])
                }
            } else {
                requireView().findViewById<MetroItemFrameLayout>(R.id.T1).setVisibleOrGone(false)
            }

        }

    }

    /**
     * An id of "-1" opens the live screen. With no url, the live screen opens with no channel.
     * With a url, a one-off TVChannelData is built from the entry's url, name and des, with an
     * empty subChannel list. Any other id is parsed with toInt and opens the details screen.
     */
    private fun onImageClicked(data: ConfigTvFeed.ListBean) {
        if (data.id == "-1") {
            if(TextUtils.isEmpty(data.url)){
                TVLiveActivity.start(requireActivity())
            }else{
                var item = TVChannelData()
                item.url = data.url
                item.name = data.name
                item.des = data.des
                item.subChannel = ArrayList()
                TVLiveActivity.start(requireActivity(),item)
            }
        } else {
            TVDetailsActivity.start(requireActivity(), data.id.toInt())
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.Y3
    }


    /**
     * Sets up the shortcut buttons, then the feed tiles, then focus handling. The focus pass runs
     * after fillFeedView and covers every view in the tree, shown or hidden.
     */
    override fun initView() {
        super.initView();
        // Each shortcut is looked up null-safely, so a layout without that button is skipped.
        requireView().findViewById<FrameLayout>(R.id.j4)?.also {
            it.setOnClickListener {
                TVSearchActivity.launch(requireContext())
            }
        }

        requireView().findViewById<FrameLayout>(R.id.n0)?.also {
            it.setOnClickListener {
                TVMovieFilterActivity.start(
                    requireContext(),
                    -1
                )
            }
        }

        requireView().findViewById<FrameLayout>(R.id.d4)?.also {
            it.setOnClickListener {
                TVMovieRecordActivity.start(requireContext())
            }
        }

        requireView().findViewById<FrameLayout>(R.id.B3)?.also {
            it.setOnClickListener {
                TVLiveActivity.start(requireContext())
            }
        }
        requireView().findViewById<FrameLayout>(R.id.p4)?.also {
            it.setOnClickListener {
                TVMainMenuDialog.show(childFragmentManager)
            }
        }


        fillFeedView()
        // Every view that is not a MetroItemFrameLayout loses focusability, so D-pad focus can
        // land only on these frames. A focused frame grows to 106% and marks its whole subtree
        // selected. Losing focus restores 100% and clears the selection.
        ViewUtils.traverseViews(requireView()) {
            it.isFocusable = it is MetroItemFrameLayout
            if (it.isFocusable) {
                it.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        v.scaleX = 1.06f
                        v.scaleY = 1.06f
                        ViewUtils.traverseViews(v) { any ->
                            any.isSelected = true;
                        }

                    } else {
                        v.scaleX = 1.0f
                        v.scaleY = 1.0f
                        ViewUtils.traverseViews(v) { any ->
                            any.isSelected = false;
                        }
                    }
                }
            }
        }


        // Only the first two tiles get the key hook. Other tiles keep the default D-pad up
        // behaviour.
        requireView().findViewById<MetroItemFrameLayout>(R.id.O1)?.also {
            it.setOnDispatchKeyEventListener(disPatchKeyListener)
        }

        requireView().findViewById<MetroItemFrameLayout>(R.id.P1)?.also {
            it.setOnDispatchKeyEventListener(disPatchKeyListener)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener returns true only for D-pad up on a focused view. In that case it clears focus
     * from the host's title views, asks the host to focus the feed, and consumes the event. Every
     * other case returns false, so normal key handling goes on.
     */
    private val disPatchKeyListener =  MetroItemFrameLayout.OnDispatchKeyEvent {e,v->
        if(!v.isFocused){
           return@OnDispatchKeyEvent  false
        }
      if(e?.keyCode == KeyEvent.KEYCODE_DPAD_UP){
          val host = TVMovieHostFragment.instance
          host?.mTitleViews?.forEach { it.clearFocus() }
          TVMovieHostFragment.instance?.requestFeedFocus()
          return@OnDispatchKeyEvent  true
      }

        return@OnDispatchKeyEvent false

    }




    companion object {
        /**
         * Null means the feed has not been loaded yet.
         */
        private var sDataSets: List<ConfigTvFeed.ListBean>? = null

    }


}
