/*
 * Hosts a live TV player with a channel menu that fades in and out. Setup loads the channel list
 * behind a loading dialog, may put a channel from the launching intent first, selects the
 * last-played channel or a first leaf, and then plays it. Menu clicks and D-pad up/down all reach
 * startPlay, which plays the URL, sets the title and saves a record, while a one-second timer
 * refreshes the channel name and clock. A shared handler hides the menu 8 seconds after the last
 * show, focus or click, and resume/pause restart or pause playback through setMenuVisibility.
 */
package com.galvivo.module.tv.live

import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseFragment
import com.galvivo.bird.R
import com.galvivo.module.tv.live.menu.TVChannelItemLayout
import com.galvivo.module.tv.live.menu.TVChannelMenuViewN
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.DialogLoading
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Becomes the menu's ItemClickListener only after the channel list has loaded, so focus and click
 * callbacks start from then on.
 */
class TVLiveFragment:BaseFragment(),TVChannelMenuViewN.ItemClickListener {

    private lateinit var controllerView:PlayerControllerLayoutForTvLive
    /**
     * Cancelled in onDestroyView, which also stops the loading coroutine if the view goes away
     * first.
     */
    private val scope = CoroutineScope(Job())
    private var timer:Timer?=null
    /**
     * Set by startPlay even when the channel has no usable URL; the timer-driven info bar shows
     * "-" while it is null.
     */
    private var currentPlayChannel:TVChannelData?=null
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; here it
     * only carries the delayed menu-hide runnable.
     */
    private val handler = Handler()
    /**
     * Remembered on click so that the posted focus request targets the clicked channel.
     */
    private var lastFocusChannel:TVChannelData?=null

    override fun getLayoutId() = R.layout.f4

    override fun initView() {
        controllerView = PlayerControllerLayoutForTvLive(context)
        // Single tap toggles the menu based on whether the U1 container is currently VISIBLE.
        controllerView.doSingleTapCallback = {
            if(requireView().findViewById<FrameLayout>(R.id.U1)?.visibility==View.VISIBLE){
                hiddenChannelMenu()
            }else{
                showChannelMenu()
            }
        }
        requireView().findViewById<HiveVideoPlayer>(R.id.R3).setCustomController(controllerView)
        requireView().findViewById<HiveVideoPlayer>(R.id.R3).setupController(4)
        requireView().findViewById<Button>(R.id.f)?.setOnClickListener {
            requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.focusSelectedItem()
        }

        // TimerTask runs on a background thread, first after 1000 ms and then every 1000 ms;
        // updateChannelInfo posts to the view so the text changes happen on the UI thread.
        timer = Timer().apply {
            schedule(object :TimerTask(){
                override fun run() {
                    updateChannelInfo()
                }
            },1000,1000)
        }


        scope.launch(Dispatchers.Main) {
            // The dialog cannot be cancelled, so it stays up until the list is read and the stored
            // records are updated.
            val dialogLoading = DialogLoading(activity!!)
            dialogLoading.setCancelable(false)
            dialogLoading.show()
            val channelList = TVPlayListParser.readChannelInfo().toMutableList()
            TVLiveRecordHelper.updateRecords(channelList)
            dialogLoading.dismiss()
            //屏蔽所有焦点
            ViewUtils.traverseViews(requireView()){
                it.isFocusable=false
                if(it is Button){
                    it.isFocusable=true
                }
            }
            // Posted to run after the current layout work; with an empty list nothing is selected,
            // the menu is not shown and nothing plays.
            view?.post {
                if(channelList.isNotEmpty()){
                    var channelByIntent:TVChannelData?=null
                    // An intent channel is inserted at index 0, so it becomes channelList.first()
                    // below.
                    activity?.intent?.getSerializableExtra("channel")?.let {
                        channelByIntent=(it as TVChannelData)
                    }
                    channelByIntent?.let {
                        channelList.add(0,it)
                    }
                    //管理播放列表
                    val tvChannelMenuViewN = requireView().findViewById<TVChannelMenuViewN>(R.id.C)
                    tvChannelMenuViewN?.setData(channelList)

                    //找出上次播放频道（和当前频道）
                    val lastPlayRecord = TVLiveRecordHelper.getLastRecord()
                    val selectedData = tvChannelMenuViewN.findChannelInList(channelList.toList()){
                            // A channel with a null URL never matches, so with no saved record, or
                            // with no URL match, selectedData is null.
                            it.url == lastPlayRecord?.url && it.url!=null
                    }
                    selectedData?.let {
                        // Example: with an intent channel, the first leaf of that channel is
                        // selected even if the last record matched; without one, the match is
                        // selected; with no match, the first leaf of the first entry is selected
                        // either way.
                        if(channelByIntent==null){
                            tvChannelMenuViewN?.setSelectData(it)
                        }else{
                            tvChannelMenuViewN?.setSelectData(tvChannelMenuViewN.findFirstLeaf(channelList.first()))
                        }
                    }?:let {
                        tvChannelMenuViewN?.setSelectData(tvChannelMenuViewN.findFirstLeaf(channelList.first()))
                    }

                    tvChannelMenuViewN?.itemClickListener=this@TVLiveFragment
                    // Deferred once more so the menu is shown and focused after setData and
                    // setSelectData have been applied.
                    view?.post {
                        showChannelMenu()
                        focusOnSelectedChannel()
                    }
                    // playDefaultChannel posts as well, so it reads the selection made just above.
                    playDefaultChannel()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer lives until onDestroy, while menu callbacks, the player and the coroutine
        // scope are released earlier in onDestroyView.
        timer?.cancel()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(hiddenMenuRunnable)
        view?.findViewById<HiveVideoPlayer>(R.id.R3)?.destroy()
        super.onDestroyView()
        scope.cancel()
    }

    override fun onItemFocused(
        item: TVChannelItemLayout,
        isFocused: Boolean,
        channelList: List<TVChannelData>,
        channel: TVChannelData
    ) {
        // Stores the focus flag on the channel and rebinds the item so it redraws, then restarts
        // the 8-second hide countdown.
        channel.isFocused=isFocused
        item.bindData(channel)
        delayHiddenChannelMenu()
    }

    override fun onItemClicked(
        item: TVChannelItemLayout,
        channelList: List<TVChannelData>,
        channel: TVChannelData
    ) {
        lastFocusChannel=channel
        DLog.d("requestFocus->channel="+lastFocusChannel?.name)
        //将选中的频道设置为选中频道
        requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.setSelectData(channel)

        // Posted so the focus request runs after the menu has handled the new selection.
        requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.post {
            requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.findItemLayout(lastFocusChannel)?.requestFocus()
        }
        startPlay(channel)
        delayHiddenChannelMenu()
    }

    /**
     * Returns true when the key is consumed. With the menu hidden, back and volume keys pass
     * through, up/down switch channels, and any other key (including a null keyCode) opens the
     * menu. With the menu shown, only back is consumed, to hide it.
     */
    fun onKeyDown(keyCode: Int?, event:KeyEvent?):Boolean{
        if(requireView().findViewById<FrameLayout>(R.id.U1)?.visibility==View.GONE){
            when(keyCode){
                KeyEvent.KEYCODE_BACK->{
                    return false
                }
                KeyEvent.KEYCODE_DPAD_UP->{
                    prevChannel()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN->{
                    nextChannel()
                    return true
                }
                KeyEvent.KEYCODE_VOLUME_UP,
                KeyEvent.KEYCODE_VOLUME_DOWN,
                KeyEvent.KEYCODE_VOLUME_MUTE->{
                    return false
                }
                else->{
                    showChannelMenu()
                    return true
                }
            }
        }
        if(keyCode!=null){
            when(keyCode){
                KeyEvent.KEYCODE_BACK->{
                    hiddenChannelMenu()
                    return true
                }
                else->{
                    return false
                }
            }
        }
        return false
    }

    private fun nextChannel(){
        // The selection is updated before playback so the menu highlight follows the channel being
        // played.
        val nextChannel = requireView().findViewById<TVChannelMenuViewN>(R.id.C).getNextChannel()
        requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.setSelectData(nextChannel)
        startPlay(nextChannel)
    }

    private fun prevChannel(){
        val prevChannel = requireView().findViewById<TVChannelMenuViewN>(R.id.C).getPreviousChannel()
        requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.setSelectData(prevChannel)
        startPlay(prevChannel)
    }

    private fun showChannelMenu(){
        // The countdown is restarted before the early return, so repeated taps or keys keep an
        // open menu up for another 8 seconds.
        delayHiddenChannelMenu()
        val channelMenuView = requireView().findViewById<FrameLayout>(R.id.U1)
        if(channelMenuView?.visibility==View.VISIBLE) return
        channelMenuView?.visibility=View.VISIBLE
        AnimUtils.show(requireView().findViewById<FrameLayout>(R.id.U1), 300L, null)
        focusOnSelectedChannel()
    }

    private fun hiddenChannelMenu(){
        val channelMenuView = requireView().findViewById<FrameLayout>(R.id.U1)
        if(channelMenuView?.visibility==View.GONE){
            return
        }
        // GONE is set only when the 300 ms fade ends, so during the fade the menu still counts as
        // visible for the tap toggle and onKeyDown.
        AnimUtils.hide(requireView().findViewById<FrameLayout>(R.id.U1),300,object :AnimUtils.AnimListener(){
            override fun onAnimEnd(view: View?) {
                super.onAnimEnd(view)
                requireView().findViewById<FrameLayout>(R.id.U1)?.visibility=View.GONE
            }
        })
    }

    private fun delayHiddenChannelMenu(){
        // Removing first leaves at most one pending hide, so the 8000 ms always count from the
        // latest call.
        handler.removeCallbacks(hiddenMenuRunnable)
        handler.postDelayed(hiddenMenuRunnable,8000)
    }

    private val hiddenMenuRunnable = Runnable {
        hiddenChannelMenu()
    }

    private fun startPlay(channel:TVChannelData?){
        // Updated before the URL check, so the info bar shows the channel name even when nothing
        // plays and no record is saved.
        currentPlayChannel=channel
        channel?.url?.let { it ->
            if(!TextUtils.isEmpty(it)){
                requireView().findViewById<HiveVideoPlayer>(R.id.R3)?.play(channel.url)
                DLog.d("playUrl:"+channel.name)
                controllerView.setChannelTitle(channel.name)
                updateChannelInfo()

                // The record is saved together with the menu's full data set.
                TVLiveRecordHelper.saveRecord(requireView().findViewById<TVChannelMenuViewN>(R.id.C).dataSets,channel)
            }
        }
    }

    private fun updateChannelInfo(){
        view?.post {
            // D4 shows the playing channel name and E4 the clock.
            requireView().findViewById<TextView>(R.id.D4)?.text=currentPlayChannel?.name?:"-"
            requireView().findViewById<TextView>(R.id.E4)?.text=getTimeInfo()
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // On becoming visible, the selected channel is restarted through startPlay rather than
        // resumed, and the menu is shown; on hiding, the player is only paused.
        if(menuVisible){
            val localRecord = requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.getSelectData()
            if(localRecord!=null){
                localRecord?.let {
                    if(!TextUtils.isEmpty(it.url)){
                        startPlay(localRecord)
                    }
                }
            }
            showChannelMenu()
        }else{
            requireView().findViewById<HiveVideoPlayer>(R.id.R3)?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        setMenuVisibility(true)
    }

    override fun onPause() {
        super.onPause()
        setMenuVisibility(false)
    }

    private fun focusOnSelectedChannel(){
        requireView().findViewById<FrameLayout>(R.id.U1)?.post {
            val selectData = requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.getSelectData()
            selectData?.let {
                requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.findItemLayout(it)?.requestFocus()
            }
        }
    }

    private fun getTimeInfo():String{
        // Formatted with the default locale and time zone in 24-hour form, for example 21:05:09; a
        // new formatter is built on each one-second tick.
        val date = Date()
        val sdf = SimpleDateFormat("HH:mm:ss")
        return sdf.format(date)
    }

    private fun playDefaultChannel(){
        // Re-applies the current selection and plays it; posting lets the selection made during
        // setup be applied first.
        view?.post {
            requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.getSelectData()?.let {
                requireView().findViewById<TVChannelMenuViewN>(R.id.C)?.setSelectData(it)
                startPlay(it)
            }
        }
    }

}
