package com.yy.base.utils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** JSON to and from objects (Gson), and JSON text to org.json objects. */
public class JsonParser {
    private static final Gson GSON = new Gson();

    /** The object in json; an empty one for empty text. Malformed text throws. */
    public static JSONObject obtainJSONObject(String json) throws JSONException {
        return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** The list in json; an empty one for empty text. */
    public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
