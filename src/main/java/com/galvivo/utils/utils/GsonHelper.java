package com.galvivo.utils.utils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON conversion of objects and lists with the shared Gson.
 */
public class GsonHelper {

    private static final GsonHelper INSTANCE = new GsonHelper();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    /** Parses json into an object of the class; null json gives null. */
    public <T> T fromJson(String json, Class<T> clazz) {
        return GsonWrapper.getGson().fromJson(json, clazz);
    }

    /** Parses a json array into a list of objects of the class; null json gives null. */
    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        return GsonWrapper.getGson().fromJson(json, listType);
    }

    public String toJson(Object object) {
        return GsonWrapper.getGson().toJson(object);
    }
}
