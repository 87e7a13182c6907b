package com.yy.appbase.service

import com.yy.appbase.data.BaseDBBean
import com.yy.appbase.data.MyBox

/** The users' local databases. */
interface IDBService : IService {
    /** The box of clazz's beans in the signed-in user's database, null when nobody is signed in. */
    fun <T : BaseDBBean> boxForCurUser(clazz: Class<T>): MyBox<T>?
}
