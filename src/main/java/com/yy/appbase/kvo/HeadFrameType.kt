package com.yy.appbase.kvo

import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.KvoSource

/** The head frame a user wears around the avatar (an IHonorService frame type, 0 for none). */
class HeadFrameType : KvoSource() {
    @KvoFieldAnnotation(name = "headFrameType")
    var headFrameType = 0L
}
