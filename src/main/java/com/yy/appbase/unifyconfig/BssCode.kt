package com.yy.appbase.unifyconfig

import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig

/** The businesses that have a config, each with the class its config is read into. */
enum class BssCode(val configClass: Class<*>) {
    GROWTH_BUSINESS(GrowthBusinessConfig::class.java)
}
