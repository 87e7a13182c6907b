package com.yy.appbase.kvomodule

import com.yy.base.event.kvo.KvoSource

/** Keeps one instance of each KvoModule class, made on first use. */
object KvoModuleManager {
    private val modules = HashMap<Class<*>, KvoModule>()

    @JvmStatic
    @Synchronized
    fun getModule(clazz: Class<out KvoModule>): KvoModule = modules.getOrPut(clazz) { clazz.newInstance() }

    @JvmStatic
    fun getModuleData(clazz: Class<out KvoModule>): KvoSource? = getModule(clazz).data

    /** Forgets every module, so the next use starts them anew. */
    @JvmStatic
    @Synchronized
    fun clear() = modules.clear()
}
