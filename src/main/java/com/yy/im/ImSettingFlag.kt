/*
 * Exposes one preferences store named "im_setting" as a singleton ISettingFlag. Every read, write,
 * editor and listener call is passed unchanged to the SimpleSettingFlag created for that name.
 * Callers can use the object directly or go through instance, which returns the same object.
 */
package com.yy.im

import android.content.SharedPreferences
import com.yy.base.utils.ISettingFlag
import com.yy.base.utils.SimpleSettingFlag

object ImSettingFlag : ISettingFlag {

    /**
     * Created once, when the object is first touched. Every override below forwards here, so all
     * callers share this one store.
     */
    private val settingFlag = SimpleSettingFlag.of("im_setting")

    /**
     * Returns this same object, so ImSettingFlag.instance and ImSettingFlag can be used
     * interchangeably.
     */
    val instance: ImSettingFlag get() = this

    override fun apply() {
        settingFlag.apply()
    }

    /**
     * Like the put and remove methods, this returns the delegate's editor rather than this object.
     * apply and commit are also forwarded, so pending changes can be written out through the same
     * object.
     */
    override fun clear(): SharedPreferences.Editor {
        return settingFlag.clear()
    }

    override fun commit(): Boolean {
        return settingFlag.commit()
    }

    override fun contains(key: String?): Boolean {
        return settingFlag.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        return settingFlag.edit()
    }

    /**
     * Kotlin exposes the delegate's getAll() as its all property, and the map is returned as the
     * delegate gives it.
     */
    override fun getAll(): MutableMap<String, *> {
        return settingFlag.all
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return settingFlag.getBoolean(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return settingFlag.getFloat(key, defValue)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return settingFlag.getInt(key, defValue)
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return settingFlag.getLong(key, defValue)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return settingFlag.getString(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return settingFlag.getStringSet(key, defValues)
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        return settingFlag.putBoolean(key, value)
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        return settingFlag.putFloat(key, value)
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        return settingFlag.putInt(key, value)
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        return settingFlag.putLong(key, value)
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        return settingFlag.putString(key, value)
    }

    override fun putStringSet(
        key: String?,
        value: MutableSet<String>?
    ): SharedPreferences.Editor {
        return settingFlag.putStringSet(key, value)
    }

    /**
     * Registration goes straight to the delegate; the return only passes through the delegate's
     * Unit result.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        return settingFlag.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        return settingFlag.remove(key)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        return settingFlag.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
