package com.yy.hiyo.relation.base.data

/** The relation of this user with another: FOLLOW this user follows them, FANS they follow this user. */
enum class Relation {
    NONE, FOLLOW, FANS, FRIEND;

    val isFollow: Boolean get() = this == FOLLOW || this == FRIEND
}
