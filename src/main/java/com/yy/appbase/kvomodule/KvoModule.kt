package com.yy.appbase.kvomodule

import com.yy.base.event.kvo.KvoSource

/** A part of the app's state that KvoModuleManager keeps, with observable [data] if it has any. */
abstract class KvoModule {
    open val data: KvoSource?
        get() = null
}
