/*
 * Runs the compression on a worker thread through YYTaskExecutor and posts the outcome back, so
 * onStart is heard on the calling thread and onSuccess or onError on the main thread.
 */
package com.yy.im.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.yy.base.env.RuntimeContext
import com.yy.base.image.compress.OnCompressListener
import com.yy.base.taskexecutor.YYTaskExecutor
import java.io.File
import java.io.IOException

/** Makes a chat image small for sending: at most [MAX_EDGE] px a side, as JPEG, in the app's cache. */
object ImageCompressor {
    private const val MAX_EDGE = 1280
    private const val QUALITY = 80

    /** The listener hears on the main thread. */
    fun compress(path: String, listener: OnCompressListener) {
        listener.onStart()
        YYTaskExecutor.execute {
            // Any exception, including a file that is not an image, reaches onError instead of
            // escaping the worker.
            val result = runCatching { compressToFile(path) }
            YYTaskExecutor.postToMainThread { result.fold({ listener.onSuccess(it) }, { listener.onError(it) }) }
        }
    }

    private fun compressToFile(path: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample until the longer side fits: for 4000x3000 the checks see 4000, 2000,
        // then 1000, so sample is 4 and the bitmap is about 1000x750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not an image: $path")
        // Named after the source file, so photo.png becomes im_photo.jpg and overwrites an earlier
        // image with the same name.
        val out = File(RuntimeContext.sApplicationContext.cacheDir, "im_" + File(path).nameWithoutExtension + ".jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return out
    }
}
