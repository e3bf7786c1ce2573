/*
 * Picks a translation engine for the requested engine type and passes the request on to it. A new
 * engine object is created on every call, so no engine state is kept between requests.
 */
package com.galvivo.module.translate

import com.galvivo.module.translate.ITranslateInterface.OnTranslateListener
import com.galvivo.module.translate.ITranslateInterface.TranslateEngineType

object TranslateApi {

    /**
     * 创建翻译工具，如新的翻译引擎，可新建相应的翻译引擎类，并在创建实体中引用即可
     */
    private fun createEngine(type: TranslateEngineType): ITranslateInterface? {
        var engine: ITranslateInterface? = null
        when (type) {
            TranslateEngineType.GOOGLE -> {
                engine = GoogleTranslateImpl()
            }
        }
        return engine
    }

    fun translate(
        type: TranslateEngineType,
        language: String?,
        targetLanguage: String?,
        text: String?,
        listener: OnTranslateListener?
    ) {
        val engine = createEngine(type)
        // If no engine is created, the request is dropped and the listener is never called.
        engine?.translate(type, language, targetLanguage, text, listener)
    }
}
