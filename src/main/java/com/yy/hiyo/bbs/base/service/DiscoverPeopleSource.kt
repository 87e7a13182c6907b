package com.yy.hiyo.bbs.base.service

/** Which page asked for the people. */
enum class DiscoverPeopleSource { DISCOVER_TAB }
