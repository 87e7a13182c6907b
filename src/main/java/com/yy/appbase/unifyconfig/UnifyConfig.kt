package com.yy.appbase.unifyconfig

import com.google.gson.Gson
import com.yy.base.utils.SimpleSettingFlag

/** The businesses' configs: the JSON saved under each BssCode's name in the "unify_config" settings. */
object UnifyConfig {
    @JvmField
    val SETTINGS: SimpleSettingFlag = SimpleSettingFlag.of("unify_config")
    private val GSON = Gson()

    /** The config of code, read into its class, or null when none is saved. */
    @JvmStatic
    fun getConfigData(code: BssCode): Any? = SETTINGS.getString(code.name, null)?.let { GSON.fromJson(it, code.configClass) }
}
