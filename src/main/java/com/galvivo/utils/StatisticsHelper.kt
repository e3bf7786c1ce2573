/*
 * Reports analytics events through the Statistics singleton, each method building a string map of
 * parameters under a fixed event name. Eight methods wrap the report in a try block that silently
 * drops any exception, so a reporting failure never reaches their caller. logHomeClick,
 * logPlayEvent, logPlaySourceError, logSearchEvent and logSubsEvent have no such guard and let
 * exceptions propagate.
 */
package com.galvivo.utils

import com.galvivo.net.data.DramaVideosBean
import com.galvivo.statistic.Statistics

import java.util.HashMap

/**
 * 统计事件上报工具类
 */
object StatisticsHelper {

    /**
     * The code goes into the key rather than the value, so each business code becomes its own
     * parameter under api_event; code 3 yields the pair business-3 to url.
     */
    fun logBusinessEvent(code: Int, url: String) {
        try {
            val params = HashMap<String, String>()
            params["business-$code"] = url
            Statistics.getInstance().reportEvent("api_event", params)
        } catch (e: Exception) {
        }
    }

    /**
     * Shares the api_event name with logBusinessEvent and differs only by the key prefix; for
     * example, code 404 gives code-404 mapped to url.
     */
    fun logCodeEvent(code: Int, url: String) {
        try {
            val params = HashMap<String, String>()
            params["code-$code"] = url
            Statistics.getInstance().reportEvent("api_event", params)
        } catch (e: Exception) {
        }
    }

    /**
     * logCastEvent and logDownloadEvent send the same type and name pair and differ only in event
     * name.
     */
    fun logCastEvent(type: String, name: String) {
        try {
            val params = HashMap<String, String>()
            params["type"] = type
            params["name"] = name
            Statistics.getInstance().reportEvent("cast_event", params)
        } catch (e: Exception) {
        }
    }

    fun logDownloadEvent(type: String, name: String) {
        try {
            val params = HashMap<String, String>()
            params["type"] = type
            params["name"] = name
            Statistics.getInstance().reportEvent("download_event", params)
        } catch (e: Exception) {
        }
    }

    /**
     * Every value is turned into a string with toString; a null value arriving from Java callers
     * keeps its key with a null string.
     */
    fun logFeedback(data: Map<String, Any>) {
        try {
            val map = HashMap<String, String?>()
            val eles = data.keys
            for (key in eles) {
                val value = data[key]
                map[key] = value?.toString()
            }
            Statistics.getInstance().reportEvent("feedback", map)
        } catch (e: Exception) {
        }

    }

    fun logTabEvent(name: String) {
        try {
            val params = HashMap<String, String>()
            params["tab_name"] = name
            Statistics.getInstance().reportEvent("tab_event", params)
        } catch (e: Exception) {
        }
    }

    fun logHomeClick(name: String) {
        val params = HashMap<String, String>()
        params["page_click"] = name
        Statistics.getInstance().reportEvent("home_event", params)
    }

    fun logPlayEvent(type: String, name: String) {
        val params = HashMap<String, String>()
        params["type"] = type
        params["name"] = name
        Statistics.getInstance().reportEvent("play_event", params)
    }

    /**
     * The failing video is identified by its source and title alone, and no other bean field is
     * reported.
     */
    fun logPlaySourceError(currVideosBean: DramaVideosBean) {
        val params = HashMap<String, String>()
        params["error_source"] = currVideosBean.source
        params["error_title"] = currVideosBean.title
        Statistics.getInstance().reportEvent("play_source_event", params)
    }

    fun logSearchEvent(keyword: String) {
        val params = HashMap<String, String>()
        params["keyword"] = keyword
        Statistics.getInstance().reportEvent("search_event", params)
    }

    fun logShareEvent(type: String, share_way: String) {
        try {
            val params = HashMap<String, String>()
            params["type"] = type
            params["share_way"] = share_way
            Statistics.getInstance().reportEvent("share_event", params)
        } catch (e: Exception) {
        }
    }

    fun logSplashEvent(type: String) {
        try {
            val params = HashMap<String, String>()
            params["type"] = type
            Statistics.getInstance().reportEvent("splash_event", params)
        } catch (e: Exception) {
        }
    }

    fun logSubsEvent(name: String) {
        val params = HashMap<String, String>()
        params["name"] = name
        Statistics.getInstance().reportEvent("subs_event", params)
    }
}
