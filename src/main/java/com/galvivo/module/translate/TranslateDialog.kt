/*
 * Shows a dialog with a source text and its translation. setSourceText stores the text, fills the
 * views and starts a translation through TranslateApi, using the engine from getEngineType, which
 * subclasses may override. The result comes back through a listener and is posted to the UI
 * handler. It then either fills the result view or, for engine types without API support, closes
 * the dialog. Failures are ignored, so the result view keeps whatever it showed before.
 */
package com.galvivo.module.translate

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.module.translate.ITranslateInterface.OnTranslateListener
import com.galvivo.module.translate.ITranslateInterface.TranslateEngineType
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.thread.UIHandlerUtils

open class TranslateDialog(context: Context) : Dialog(context, R.style.translate_dialog) {
    /**
     * Read by setupViews; null shows as an empty source view and is still passed on to the engine.
     */
    private var sourceText: String? = null

    /**
     * 设置要翻译的文本，调用该API，会开启翻译任务
     */
    fun setSourceText(sourceText: String?): TranslateDialog {
        this.sourceText = sourceText
        // Every call starts a new translation request, so calling it twice sends two requests.
        setupViews()
        return this
    }

    /**
     * 设置翻译引擎，可配置，默认采用google翻译引擎
     */
    open fun getEngineType(): TranslateEngineType {
        return TranslateEngineType.GOOGLE
    }

    init {
        // Runs before any setSourceText call, so the findViewById lookups in setupViews can find
        // the layout's views.
        setContentView(R.layout.dialog_translate)
    }

    /**
     * 翻译结果展示处理，当该引擎支持api时，可显示翻译结果，否则直接关闭该弹窗
     */
    private fun displayTranslation(
        type: TranslateEngineType,
        language: String?,
        targetLanguage: String?,
        result: String?
    ) {
        if (type.supportApi) {
            val resultView = findViewById<TextView>(R.id.tv_translate_result)
            resultView?.text = result
        } else {
            // Closes the dialog without showing the result; dismissWithResult does not use it.
            dismissWithResult(result)
        }
    }

    /**
     * 直接关闭弹窗
     */
    private fun dismissWithResult(result: String?) {
        dismiss()
    }

    /**
     * 根据翻译引擎显示相应翻译功能
     */
    private fun setupViews() {
        val type = getEngineType()
        val content = findViewById<TextView>(R.id.tv_translate_content)
        content?.text = sourceText ?: ""
        val resultView = findViewById<TextView>(R.id.tv_translate_result)
        resultView?.movementMethod = ScrollingMovementMethod.getInstance()
        val closeView = findViewById<TextView>(R.id.tv_translate_close)
        closeView?.let {
            it.setOnClickListener { view ->
                this.dismiss()
            }
        }
        // Underscores become hyphens and then every hyphen is removed. For example, "en_US"
        // becomes "en-US" and then "enUS".
        var lang = CommonUtils.getLanguageCode(context)
        lang = lang.replace("_", "-")
        if (lang.contains("-")) {
            lang = lang.replace("-", "")
        }
        // The source language is passed as "auto", and the target is the code built above.
        TranslateApi.translate(type, "auto", lang, sourceText, object : OnTranslateListener {
            override fun onTranslateSuccess(
                type: TranslateEngineType,
                language: String?,
                targetLanguage: String?,
                result: String
            ) {
                // The callback thread is not assumed to be the UI thread, so the view update is
                // posted through UIHandlerUtils.
                UIHandlerUtils.getInstance().post { displayTranslation(type, language, targetLanguage, result) }
            }

            override fun onTranslateFailed(e: Exception?) {

            }

        })
    }
}
