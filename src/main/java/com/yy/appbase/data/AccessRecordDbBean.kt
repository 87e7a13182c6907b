package com.yy.appbase.data

/** A visit of user uid to this user's home page (the latest one per visitor is kept). */
class AccessRecordDbBean(
    val uid: Long,
    val page: Int,
    val accessTime: Long,
    val nick: String,
    val avatar: String,
    val birthday: String,
    val sex: Int,
    val hometown: String
) : BaseDBBean() {
    override fun getIndex(): Any = uid
}
