/*
 * Translates text with one HTTP GET. translate moves the work to a pool thread, request builds the
 * encoded query and checks the status, readAll reads the body as UTF-8, and parse joins the
 * translated parts. Any exception on that path, whether from the network, the status or the JSON
 * shape, reaches onTranslateFailed. A result reaches onTranslateSuccess, also on the pool thread,
 * and with a null listener either outcome is dropped.
 */
package com.galvivo.module.translate;

import com.galvivo.utils.thread.ThreadPools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Translation engine over Google's public translate endpoint; the system property
 * translate.api.url, when set, names another address of the same service.
 */
public class GoogleTranslateImpl implements ITranslateInterface {

    /**
     * Read once when the class loads, so setting the property later has no effect.
     */
    private static final String API_URL = System.getProperty("translate.api.url",
            "https://translate.googleapis.com/translate_a/single");
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Asks the endpoint on a pool thread; any network or format error goes to onTranslateFailed.
     */
    @Override
    public void translate(TranslateEngineType type, String language, String targetLanguage, String text,
                          OnTranslateListener listener) {
        ThreadPools.getInstance().execute(() -> {
            String result;
            // Catching Exception also routes a NullPointerException from encoding a null language
            // or text to onTranslateFailed.
            try {
                result = request(language, targetLanguage, text);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onTranslateFailed(e);
                }
                return;
            }
            if (listener != null) {
                listener.onTranslateSuccess(type, language, targetLanguage, result);
            }
        });
    }

    private String request(String language, String targetLanguage, String text) throws IOException {
        // Each value is URL-encoded as UTF-8, so an & or = in the text stays inside q instead of
        // starting a new parameter.
        String query = "?client=gtx&dt=t"
                + "&sl=" + URLEncoder.encode(language, "UTF-8")
                + "&tl=" + URLEncoder.encode(targetLanguage, "UTF-8")
                + "&q=" + URLEncoder.encode(text, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(API_URL + query).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // A status such as 429 becomes IOException("HTTP 429"), and the finally block
            // disconnects on success and failure alike.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return parse(readAll(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The answer is [[["translated part","source part",...],...],...]: the translated parts are
     * joined in order.
     */
    private static String parse(String body) throws IOException {
        try {
            StringBuilder result = new StringBuilder();
            // For a body [[["Hola ","Hello "],["mundo","world"]]] the loop appends "Hola " and
            // "mundo", giving "Hola mundo"; a shape mismatch throws a RuntimeException that is
            // rewrapped as IOException.
            JsonArray sentences = JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonArray();
            for (JsonElement sentence : sentences) {
                result.append(sentence.getAsJsonArray().get(0).getAsString());
            }
            return result.toString();
        } catch (RuntimeException e) {
            throw new IOException("Unexpected translate response", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // The bytes are decoded only after all of them are read, so a multibyte character split
        // across two 4096-byte reads is not corrupted; try-with-resources closes the stream even
        // if a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
