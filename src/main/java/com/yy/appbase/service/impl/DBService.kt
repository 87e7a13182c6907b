/*
 * Opens each signed-in user's database on first use and caches it by uid. Boxes are cached by uid
 * and bean class, so repeated calls return the same box.
 */
package com.yy.appbase.service.impl

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.BaseDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.service.IDBService

/** One SQLite database per user ("user_<uid>.db"), and in it one MyBox per bean class. */
class DBService(private val context: Context) : IDBService {
    private val databases = HashMap<Long, SQLiteDatabase>()
    private val boxes = HashMap<Pair<Long, Class<*>>, MyBox<*>>()

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseDBBean> boxForCurUser(clazz: Class<T>): MyBox<T>? {
        val uid = AccountUtil.getUid()
        if (uid == 0L) {
            return null
        }
        // For example, uid 42 opens user_42.db once. A later switch to uid 7 opens user_7.db as a
        // separate entry.
        val db = databases.getOrPut(uid) { context.openOrCreateDatabase("user_$uid.db", Context.MODE_PRIVATE, null) }
        return boxes.getOrPut(uid to clazz) { MyBox(db, clazz) } as MyBox<T>
    }
}
