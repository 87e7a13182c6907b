/*
 * Holds one KvoList of recommended people. It is created with this object as its source and named
 * as in its field annotation, and DiscoverPeopleService fills it.
 */
package com.yy.hiyo.bbs.base.bean.discoverpeople

import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.KvoSource
import com.yy.base.event.kvo.list.KvoList
import com.yy.hiyo.bbs.base.bean.DiscoverUserItem

class DiscoverPeopleModuleData : KvoSource() {
    /** The people recommended on the home page. */
    @KvoFieldAnnotation(name = "homeDiscoverPeople")
    @JvmField
    val homeDiscoverPeople = KvoList<DiscoverUserItem>(this, "homeDiscoverPeople")
}
