package com.galvivo.module.translate;

/**
 * A translation engine: translates a text and reports the outcome to a listener.
 */
public interface ITranslateInterface {

    /**
     * Translates text from language ("auto" to detect it) into targetLanguage and calls the
     * listener back on a background thread.
     */
    void translate(TranslateEngineType type, String language, String targetLanguage, String text,
                   OnTranslateListener listener);

    /** Receives the outcome of a translation. */
    interface OnTranslateListener {

        void onTranslateSuccess(TranslateEngineType type, String language, String targetLanguage,
                                String result);

        void onTranslateFailed(Exception e);
    }

    /** The translation engines there are. */
    enum TranslateEngineType {
        GOOGLE(true);

        /** Whether the engine answers through an API, so its result can be shown in the dialog. */
        public final boolean supportApi;

        TranslateEngineType(boolean supportApi) {
            this.supportApi = supportApi;
        }
    }
}
