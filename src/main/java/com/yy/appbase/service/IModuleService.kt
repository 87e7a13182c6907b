package com.yy.appbase.service

import com.yy.base.event.kvo.KvoSource

/** A service that keeps its state in observable module data. */
interface IModuleService<T : KvoSource> : IService {
    fun getModuleData(): KvoSource
}
