package com.yy.im

import android.content.SharedPreferences
import com.yy.base.utils.ISettingFlag
import com.yy.base.utils.SimpleSettingFlag

/**
 * Every member forwards to a single SimpleSettingFlag named "im_setting", so all IM settings read
 * and write one shared store.
 */
object ImSettingFlag : ISettingFlag {

    private val settingFlag = SimpleSettingFlag.of("im_setting")

    val instance: ImSettingFlag get() = this

    override fun apply() {
        settingFlag.apply()
    }

    override fun clear(): SharedPreferences.Editor {
        return settingFlag.clear()
    }

    override fun commit(): Boolean {
        return settingFlag.commit()
    }

    override fun contains(p0: String?): Boolean {
        return settingFlag.contains(p0)
    }

    override fun edit(): SharedPreferences.Editor {
        return settingFlag.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        return settingFlag.all
    }

    override fun getBoolean(p0: String?, p1: Boolean): Boolean {
        return settingFlag.getBoolean(p0, p1)
    }

    override fun getFloat(p0: String?, p1: Float): Float {
        return settingFlag.getFloat(p0, p1)
    }

    override fun getInt(p0: String?, p1: Int): Int {
        return settingFlag.getInt(p0, p1)
    }

    override fun getLong(p0: String?, p1: Long): Long {
        return settingFlag.getLong(p0, p1)
    }

    override fun getString(p0: String?, p1: String?): String? {
        return settingFlag.getString(p0, p1)
    }

    override fun getStringSet(p0: String?, p1: MutableSet<String>?): MutableSet<String>? {
        return settingFlag.getStringSet(p0, p1)
    }

    override fun putBoolean(p0: String?, p1: Boolean): SharedPreferences.Editor {
        return settingFlag.putBoolean(p0, p1)
    }

    override fun putFloat(p0: String?, p1: Float): SharedPreferences.Editor {
        return settingFlag.putFloat(p0, p1)
    }

    override fun putInt(p0: String?, p1: Int): SharedPreferences.Editor {
        return settingFlag.putInt(p0, p1)
    }

    override fun putLong(p0: String?, p1: Long): SharedPreferences.Editor {
        return settingFlag.putLong(p0, p1)
    }

    override fun putString(p0: String?, p1: String?): SharedPreferences.Editor {
        return settingFlag.putString(p0, p1)
    }

    override fun putStringSet(
        p0: String?,
        p1: MutableSet<String>?
    ): SharedPreferences.Editor {
        return settingFlag.putStringSet(p0, p1)
    }

    override fun registerOnSharedPreferenceChangeListener(p0: SharedPreferences.OnSharedPreferenceChangeListener?) {
        return settingFlag.registerOnSharedPreferenceChangeListener(p0)
    }

    override fun remove(p0: String?): SharedPreferences.Editor {
        return settingFlag.remove(p0)
    }

    override fun unregisterOnSharedPreferenceChangeListener(p0: SharedPreferences.OnSharedPreferenceChangeListener?) {
        return settingFlag.unregisterOnSharedPreferenceChangeListener(p0)
    }
}
