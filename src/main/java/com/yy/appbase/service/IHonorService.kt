package com.yy.appbase.service

import com.yy.appbase.kvo.HeadFrameType

/** Users' honours, such as avatar head frames. */
interface IHonorService : IService {
    /** The image URL of head frame type, as far as it is known yet ("" if not). */
    fun getHeadFrameUrlFromCache(type: Int): String

    /** The head frame [uid] wears, filled in (with its URL cached) when the server tells it. */
    fun getHeadFrameType(uid: Long): HeadFrameType
}
