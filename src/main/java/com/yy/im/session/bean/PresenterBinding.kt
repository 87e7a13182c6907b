package com.yy.im.session.bean

/** A presenter's rows: the session classes it binds, each into the row's variable [variableId] (BR). */
class PresenterBinding(val variableId: Int, vararg val dataClasses: Class<*>) {
    /** Whether rows of exactly [dataClass] (not of a subclass) are this binding's. */
    fun binds(dataClass: Class<*>) = dataClass in dataClasses
}
