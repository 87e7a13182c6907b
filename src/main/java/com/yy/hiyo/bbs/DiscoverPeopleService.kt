/*
 * Posts the location, source and page window to the discover-people endpoint. On a successful
 * response that carries data, it writes the total into the passed page and passes the returned
 * people to the home list's set. The module data is a single instance held by the service, so
 * every successful load reaches the same list. Failures and errors are only logged, leaving the
 * list and the page as they were.
 */
package com.yy.hiyo.bbs

import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.base.logger.MLog
import com.yy.hiyo.bbs.base.bean.DiscoverUserItem
import com.yy.hiyo.bbs.base.bean.discoverpeople.DiscoverPeopleModuleData
import com.yy.hiyo.bbs.base.service.DiscoverPeopleShowLocation
import com.yy.hiyo.bbs.base.service.DiscoverPeopleSource
import com.yy.hiyo.bbs.base.service.IBbsDiscoverPeopleService
import com.yy.hiyo.proto.ProtoManager
import okhttp3.Call

/** Loads the people the server recommends to the user into the module data, a page at a time. */
class DiscoverPeopleService : IBbsDiscoverPeopleService {
    private val moduleData = DiscoverPeopleModuleData()

    override fun getModuleData() = moduleData

    override fun fetchDiscoverPeople(location: DiscoverPeopleShowLocation, source: DiscoverPeopleSource, page: ProtoManager.Page) {
        // The enums travel by name, for example HOME and DISCOVER_TAB; offset and limit come from
        // the page.
        val params = mapOf("location" to location.name, "source" to source.name, "offset" to page.offset, "limit" to page.limit)
        HttpUtil.postJson("/api/bbs/discover_people", params, People::class.java, object : INetRespCallback<People> {
            override fun onResponse(response: String?, res: BaseResponseBean<People>?, id: Int) {
                val people = res?.data
                // A success with no data counts as a failure and is only logged.
                if (res != null && res.isSuccess && people != null) {
                    page.total = people.total
                    moduleData.homeDiscoverPeople.set(people.people)
                } else {
                    MLog.error(TAG, "discover people code: %s, msg: %s", res?.code, res?.message)
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) = MLog.error(TAG, "discover people failed: %s", e)
        })
    }

    private class People(val people: List<DiscoverUserItem>, val total: Long)

    companion object {
        private const val TAG = "DiscoverPeopleService"
    }
}
