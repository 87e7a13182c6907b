package com.yy.hiyo.bbs.base.service

/** Where the people are shown. */
enum class DiscoverPeopleShowLocation { HOME }
