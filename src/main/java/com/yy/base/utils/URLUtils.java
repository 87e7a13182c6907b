package com.yy.base.utils;

import android.net.Uri;

public class URLUtils {
    /** url with the query parameter key=value added. */
    public static String addParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
