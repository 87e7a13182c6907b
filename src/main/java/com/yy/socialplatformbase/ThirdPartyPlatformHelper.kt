package com.yy.socialplatformbase

/** The third-party platforms of the app, by platform type (5 is Facebook). */
class ThirdPartyPlatformHelper private constructor() {
    private val platforms = HashMap<Int, BasePlatform>()

    fun addPlatform(platform: BasePlatform) {
        platforms[platform.id] = platform
    }

    fun getPlatform(type: Int): BasePlatform? = platforms[type]

    companion object {
        private val INSTANCE = ThirdPartyPlatformHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
