package com.yy.hiyo.bbs.base.service

import com.yy.appbase.service.IModuleService
import com.yy.hiyo.bbs.base.bean.discoverpeople.DiscoverPeopleModuleData
import com.yy.hiyo.proto.ProtoManager

/** People the server recommends to get to know. */
interface IBbsDiscoverPeopleService : IModuleService<DiscoverPeopleModuleData> {
    /** Loads [page] of the people for [location]; the result lands in the module data. */
    fun fetchDiscoverPeople(location: DiscoverPeopleShowLocation, source: DiscoverPeopleSource, page: ProtoManager.Page)
}
