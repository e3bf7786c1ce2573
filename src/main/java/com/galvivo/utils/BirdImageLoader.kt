/*
 * Wraps image loading for ImageViews and preloading. loadImageOrColor, loadImageWithPlaceholder
 * and loadImageAndLog first run the URL through NetHelper.formatUrl and treat an empty result as
 * no image. They then percent-decode the URL and hand it to the shared ImageLoader or to Glide.
 * loadImage passes the raw URL unchanged, and preloadImage formats the URL without decoding it.
 * loadBitmapFromNetwork skips the image libraries and decodes the HTTP response body itself
 * through decodeBitmap.
 */
package com.galvivo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.galvivo.net.NetHelper
import com.galvivo.net.OnHttpListener
import com.galvivo.net.RxTransformer
import com.galvivo.net.image.GlideApp
import com.galvivo.net.image.GlideImageLoader
import com.galvivo.net.image.ImageLoader
import com.galvivo.user.net.UserApiService
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ColorUtils

import io.reactivex.functions.Function

import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder

import okhttp3.ResponseBody

/**
 * 图片加载封装类
 */
object BirdImageLoader {

    @JvmStatic
    fun loadResourceImage(iv: ImageView, resId: Int) {
        ImageLoader.getInstance().loadResource(iv.context, iv, resId)
    }

    @JvmStatic
    fun loadImageOrColor(view: ImageView?, url: String?) {
        val imageUrl = NetHelper.formatUrl(url)
        if (TextUtils.isEmpty(imageUrl)) {
            view!!.setImageBitmap(null)
            return
        }
        // URLDecoder.decode without a charset uses the platform default; it turns '+' into a space
        // and throws IllegalArgumentException on a malformed percent escape.
        val encodeUrl = URLDecoder.decode(imageUrl)
        val context = view?.context
        // Nothing is loaded when the context fails GlideImageLoader.isValidContext, so the view
        // keeps what it showed before.
        if (GlideImageLoader.isValidContext(context)) {
            val backgroundDraw = ColorUtils.getColorDrawable(encodeUrl)
            GlideApp.with(view!!.context).load(encodeUrl)
                .transition(DrawableTransitionOptions.withCrossFade()).placeholder(backgroundDraw).into(DrawableImageViewTarget(view))
            // For a color placeholder the same color is also set as the view background, so it
            // stays behind the image after the crossfade replaces the placeholder.
            if (backgroundDraw is ColorDrawable) {
                view.setBackgroundColor(backgroundDraw.color)
            }
        }
    }

    @JvmStatic
    fun loadImageWithPlaceholder(iv: ImageView, url: String?, resId: Int) {
        val urlShow = NetHelper.formatUrl(url)
        if (TextUtils.isEmpty(urlShow)) {
            // With no usable URL the fallback resource is shown at once instead of requesting a
            // load.
            iv.setImageResource(resId)
            return
        }
        val urlDecode = URLDecoder.decode(urlShow)
        ImageLoader.getInstance().loadUrlWithPlaceholder(iv.context, iv, urlDecode, resId)
    }

    @JvmStatic
    fun loadImage(iv: ImageView, url: String?) {
        // Unlike the other loaders, this one passes the URL on without formatting or decoding it.
        ImageLoader.getInstance().loadUrl(iv.context, iv, url)
    }

    @JvmStatic
    fun loadImageAndLog(iv: ImageView, url: String?) {
        val urlShow = NetHelper.formatUrl(url)
        if (TextUtils.isEmpty(urlShow)) {
            iv.setImageBitmap(null)
            return
        }
        val urlDecode = URLDecoder.decode(urlShow)
        DLog.d(urlDecode)
        ImageLoader.getInstance().loadUrl(iv.context, iv, urlDecode)
    }

    @JvmStatic
    fun loadBitmapFromNetwork(iv: ImageView, url: String?) {
        UserApiService.getApi()
            .fetchUrl(url)
            .compose(RxTransformer.defaultTransformer())
            .map(Function { decodeBitmap(it) })
            .subscribe(object : OnHttpListener<Bitmap?>() {
                override fun onSuccess(result: Bitmap?) {
                    iv.setImageBitmap(result)
                }
            })
    }

    /**
     * Returns null when the body stream can't be opened or BitmapFactory can't decode the bytes; a
     * failure to close the stream is only printed, and the decoded bitmap is still returned.
     */
    private fun decodeBitmap(body: ResponseBody): Bitmap? {
        var bitmap: Bitmap? = null
        var inputStream: InputStream? = null
        try {
            inputStream = body.byteStream()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (inputStream != null) {
            bitmap = BitmapFactory.decodeStream(inputStream)
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    @JvmStatic
    fun preloadImage(context: Context?, url: String?) {
        val imageUrl = NetHelper.formatUrl(url)
        ImageLoader.getInstance().preload(context, imageUrl)
    }


}
