package com.yy.base.imageloader;

import android.net.Uri;

public class ImageUtil {
    /** Whether the image at url (or path) is a GIF, by its file extension. */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".gif");
    }
}
