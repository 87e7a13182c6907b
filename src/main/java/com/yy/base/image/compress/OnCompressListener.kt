package com.yy.base.image.compress

import com.yy.appbase.ablum_select.mulitablumselect.internal.entity.BasicMediaInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Progress of an image compression: one file, or a batch of picked media. */
interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
    fun onPatchCompressFinish(photos: CopyOnWriteArrayList<BasicMediaInfo>)
}
