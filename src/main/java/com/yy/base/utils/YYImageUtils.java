package com.yy.base.utils;

/** Thumbnail URLs: the image server scales an image to the size in its "thumb" parameter. */
public class YYImageUtils {
    private static final int SMALL = 75;

    public static String getThumbnailPostfix(int size) {
        return getThumbnailPostfix(size, size);
    }

    public static String getThumbnailPostfix(int width, int height) {
        return "?thumb=" + width + "x" + height;
    }

    public static String getThumbSmall() {
        return getThumbnailPostfix(SMALL);
    }
}
