/*
 * Each loadImage call records the URL string as the view's pending key in LOADING, then decodes on
 * a YYTaskExecutor worker: an HTTP fetch through HttpUtil.CLIENT for http or https, a file decode
 * otherwise. The outcome is posted to the main thread and applied only if the view's key still
 * matches. The shorter overloads pass 0 for no image, and the three-argument one uses the
 * placeholder as the error image too.
 */
package com.yy.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.yy.appbase.http.HttpUtil;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image (an http(s) URL or a local file path) into an ImageView: decoded on a worker
 * thread, set on the main thread. A placeholder shows meanwhile and the error image on failure
 * (ids of 0 or less mean none). With a listener, the listener gets the bitmap and sets it itself.
 * Only the last load started for a view lands in it.
 */
public class ImageLoader {
    public interface ImageLoadListener {
        void onResourceReady(Object resource, boolean isFirstResource, DataSource dataSource);

        void onLoadFailed(Exception e);
    }

    /**
     * Weak keys let a discarded view leave the map, and the synchronized wrapper lets callers and
     * the main-thread callbacks share it.
     */
    private static final Map<ImageView, String> LOADING = Collections.synchronizedMap(new WeakHashMap<>());

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0, 0, null);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder, placeholder, null);
    }

    public static void loadImage(ImageView view, String url, int placeholder, int error) {
        loadImage(view, url, placeholder, error, null);
    }

    public static void loadImage(ImageView view, String url, int placeholder, int error, ImageLoadListener listener) {
        if (view == null) {
            return;
        }
        if (placeholder > 0) {
            view.setImageResource(placeholder);
        }
        // String.valueOf turns a null url into the key "null", so the key is never null.
        String key = String.valueOf(url);
        LOADING.put(view, key);
        boolean remote = url != null && (url.startsWith("http://") || url.startsWith("https://"));
        YYTaskExecutor.execute(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try {
                bitmap = remote ? fetch(url) : BitmapFactory.decodeFile(url);
                // A decoder returns null rather than throwing for data it cannot decode, and this
                // gives that failure a cause.
                if (bitmap == null) {
                    failure = new IOException("not an image: " + url);
                }
            } catch (Exception e) {
                failure = e;
            }
            Bitmap result = bitmap;
            Exception cause = failure;
            YYTaskExecutor.postToMainThread(() -> {
                // If one URL is loaded twice into a view, the first result to arrive lands and
                // removes the entry, so the second finds none and is dropped.
                if (!key.equals(LOADING.get(view))) {
                    return;
                }
                LOADING.remove(view);
                if (result != null) {
                    if (listener != null) {
                        listener.onResourceReady(result, true, remote ? DataSource.REMOTE : DataSource.LOCAL);
                    } else {
                        view.setImageBitmap(result);
                    }
                } else {
                    // The error image is set even when a listener is also told of the failure.
                    if (error > 0) {
                        view.setImageResource(error);
                    }
                    if (listener != null) {
                        listener.onLoadFailed(cause);
                    }
                }
            });
        });
    }

    private static Bitmap fetch(String url) throws IOException {
        try (Response response = HttpUtil.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return BitmapFactory.decodeStream(response.body().byteStream());
        }
    }
}
