package com.galvivo.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.utils.GlobalApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud config: a JSON document of "config.*" keys fetched from the data server, kept in
 * SharedPreferences for the next start and read through typed getters. An entry may hold JSON
 * directly or as a JSON string.
 */
public class GlobalConfig {
    private static final String PREFS = "global_config";
    private static final String KEY_DOCUMENT = "document";

    private static GlobalConfig sInstance;

    private final Gson gson = new Gson();
    private final List<IGlobalConfigListener> listeners = new ArrayList<>();
    private JsonObject document;

    public static synchronized GlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalConfig();
        }
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return GlobalApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized JsonObject getDocument() {
        if (document == null) {
            document = parse(getPreferences().getString(KEY_DOCUMENT, null));
        }
        return document;
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement element = json == null ? null : JsonParser.parseString(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /**
     * Fetches the document from the data server; updateConfig keeps it and tells the listeners.
     */
    public void requestConfig() {
        BirdApiService.getInstance().getConfig()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        updateConfig(result.toString());
                    }
                });
    }

    /**
     * Keeps a newly fetched document, stores it for the next start and tells the listeners.
     */
    public void updateConfig(String json) {
        synchronized (this) {
            document = parse(json);
            getPreferences().edit().putString(KEY_DOCUMENT, document.toString()).apply();
        }
        for (IGlobalConfigListener listener : new ArrayList<>(listeners)) {
            listener.onAcquireConfigSuccess();
        }
    }

    public void addConfigListener(IGlobalConfigListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The entry as JSON: a string entry is read as the JSON it holds. Null when absent.
     */
    private JsonElement getJson(String key) {
        JsonElement element = getDocument().get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            try {
                return JsonParser.parseString(element.getAsString());
            } catch (RuntimeException e) {
                return element;
            }
        }
        return element;
    }

    public <T> T getConfig(String key, Class<T> cls, T defaultValue) {
        JsonElement element = getJson(key);
        if (element == null) {
            return defaultValue;
        }
        try {
            T value = gson.fromJson(element, cls);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public <T> List<T> getConfigList(String key, Class<T> cls, List<T> defaultValue) {
        JsonElement element = getJson(key);
        if (element == null || !element.isJsonArray()) {
            return defaultValue;
        }
        try {
            List<T> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(gson.fromJson(item, cls));
            }
            return list;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * A string entry as it is; any other entry as its JSON text.
     */
    public String getString(String key, String defaultValue) {
        JsonElement element = getDocument().get(key);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * The entry read as the type of the default value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue) {
        return defaultValue == null ? defaultValue
                : getConfig(key, (Class<T>) defaultValue.getClass(), defaultValue);
    }
}
