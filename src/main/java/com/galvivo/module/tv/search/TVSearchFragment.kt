/*
 * Leanback search screen that queries the drama list, with pinyin search switched on, and shows
 * the hits as one row of cards. A submitted query is stored in searchKey and clears rowsAdapter.
 * The query is then posted to handler as a message with what -1, delayed by 100 ms. handleMessage
 * reads the query back and calls requestMovie, which asks for up to 100 results under a loading
 * dialog. Only the latest request is tracked in mSubscribe, and onDestroyView cancels it along
 * with the pending message and the dialog. Clicking a DramaBean opens TVDetailsActivity.
 */
package com.galvivo.module.tv.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.SearchBar
import androidx.leanback.widget.SpeechOrbView

import com.galvivo.bird.R
import com.galvivo.extension.setVisibleOrGone
import com.galvivo.module.tv.TVCardPresenter
import com.galvivo.module.tv.TVDialogFragment
import com.galvivo.module.tv.detial.TVDetailsActivity
import com.galvivo.net.RxTransformer
import com.galvivo.net.api.BirdApiService
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.RespDrama
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.net.OnHttpListener
import com.galvivo.utils.WorkHandler
import com.galvivo.views.DialogLoading

import java.io.Serializable
import java.util.HashMap

import org.reactivestreams.Subscription

class TVSearchFragment : SearchSupportFragment(), WorkHandler.IWorkHandler {
    /**
     * Last submitted query, used to drop a repeat submit of the same text.
     */
    private var searchKey: String = ""
    private lateinit var searchBar: SearchBar
    private var speechOrbView: SpeechOrbView? = null
    private val handler = WorkHandler(this)
    private var mSubscribe: Subscription? = null
    private var loadingDialog: DialogLoading? = null
    /**
     * Single source of rows for the results area; getResultsAdapter hands this same instance to
     * the search fragment, and requestMovie refills it.
     */
    val rowsAdapter: ArrayObjectAdapter = ArrayObjectAdapter(ListRowPresenter())

    private fun requestMovie(g: String, f: ArrayObjectAdapter) {
        val dialog = DialogLoading(activity!!)
        loadingDialog = dialog
        dialog.show()
        val map = HashMap<String, Any>()
        map["page"] = "1"
        map["pagesize"] = "100"
        map["brief"] = "false"
        map["searchKeys"] = g
        map["pingyinSearch"] = "true"
        // Cancelling the earlier subscription keeps an older, slower response from replacing the
        // rows of the newer query.
        mSubscribe?.cancel()
        BirdApiService.getInstance().getDramaList(map, BirdFormatUtils.buildCacheHeaders())
            .compose(RxTransformer.defaultTransformer())
            .subscribe(object : OnHttpListener<RespDrama>() {
                override fun onSuccess(data: RespDrama?) {
                    dialog.dismiss()
                    // If the response has no list, nothing is added, so the rows cleared at submit
                    // time stay empty.
                    data?.data?.list?.let {
                        f.clear()
                        // The row is added before its cards; ArrayObjectAdapter.add notifies
                        // observers, so the cards still show. For the query "abc", the header
                        // shows "abc" in quotes followed by the fixed label.
                        val adapter = ArrayObjectAdapter(TVCardPresenter())
                        val item = HeaderItem(0L, "\"$g\"搜索结果")
                        f.add(ListRow(item, adapter))
                        val size = it.size
                        for (index in 0 until size) {
                            adapter.add(it[index])
                        }
                    }
                }

                override fun onFailure(e: Throwable?): Boolean {
                    dialog.dismiss()
                    // A failed search can be submitted again.
                    searchKey = ""
                    return super.onFailure(e)
                }


                override fun onSubscribe(s: Subscription) {
                    super.onSubscribe(s)
                    // Kept so a later request or onDestroyView can cancel this one.
                    mSubscribe = s
                }
            })
    }

    private fun showExitDialog() {
        val dialog = TVDialogFragment("是否退出？")
        dialog.addButton("退出") { _, _ ->
            activity?.finish()
        }
        dialog.show(requireActivity().supportFragmentManager)
    }

    override fun handleMessage(message: Message?) {
        // A message without the extra yields an empty keyword, which is still sent as a request.
        val keyword = message?.data?.getString("searchKey") ?: ""
        requestMovie(keyword, rowsAdapter)
    }

    fun onBackPressed(): Boolean {
        // Always consumes the back key; leaving happens only through the dialog's exit button.
        showExitDialog()
        return true
    }

    override fun onDestroyView() {
        // Dropping the pending -1 message stops a delayed search from firing after the view is
        // gone.
        handler.removeMessages(-1)
        mSubscribe?.cancel()
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchBar = view.findViewById(androidx.leanback.R.id.lb_search_bar)
        speechOrbView = view.findViewById<View>(androidx.leanback.R.id.lb_search_bar_speech_orb) as SpeechOrbView
        searchBar.setTitle("输入影片、演员、拼音首字母")
        speechOrbView?.setVisibleOrGone(false)
        setSearchResultProvider(object : SearchResultProvider {
            override fun getResultsAdapter(): ObjectAdapter {
                return rowsAdapter
            }

            // Returning false means typing alone never starts a search; only a submit does.
            override fun onQueryTextChange(newQuery: String?): Boolean {
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                if (searchKey == query) return true
                if (query == null || query == "") return true
                searchKey = query
                rowsAdapter.clear()
                // Removing the pending message first means submits less than 100 ms apart lead to
                // one request, for the last query.
                handler.removeMessages(-1)
                val message = Message.obtain()
                message.what = -1
                val bundle = Bundle()
                bundle.putString("searchKey", query)
                message.data = bundle
                handler.sendMessageDelayed(message, 100)
                return true
            }
        })
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            if (item is DramaBean) {
                // The whole DramaBean goes to the details screen as a Serializable extra under the
                // key "Movie".
                val intent = Intent(activity!!, TVDetailsActivity::class.java)
                intent.putExtra("Movie", item as Serializable)
                startActivity(intent)
            } else if (item is String) {
                if (!item.contains(getString(R.string.A))) {
                    Toast.makeText(activity!!, item, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
