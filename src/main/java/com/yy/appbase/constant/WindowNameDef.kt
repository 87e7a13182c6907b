package com.yy.appbase.constant

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.PageType

/** Window names. On the home page, a tab counts as a window of its own, named by getHomeTabName. */
object WindowNameDef {
    const val HOME_PAGE = "HomePageNew"

    @JvmStatic
    fun isHomePage(name: String?) = HOME_PAGE.equals(name, ignoreCase = true)

    @JvmStatic
    fun getHomeTabName(type: PageType) = HOME_PAGE + "_" + type.name

    /** The name of the home tab shown now if name is the home page's, otherwise name. */
    @JvmStatic
    fun getNewNameIfHomeTab(name: String?): String? {
        if (!isHomePage(name)) {
            return name
        }
        val type = ServiceManagerProxy.getService(IHomeService::class.java)?.getCurrentPageType() ?: return name
        return getHomeTabName(type)
    }
}
