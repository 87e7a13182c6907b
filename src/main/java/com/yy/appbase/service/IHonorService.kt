package com.yy.appbase.service

/** Users' honours, such as avatar head frames. */
interface IHonorService : IService {
    /** The image URL of head frame type, as far as it is known yet ("" if not). */
    fun getHeadFrameUrlFromCache(type: Int): String
}
