package com.yy.appbase.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.yy.base.taskexecutor.YYTaskExecutor
import java.util.concurrent.Executors

/**
 * The beans of one class in a user's database: a table named after the class, whose rows hold each bean's
 * index and the bean as JSON. The work runs in order on the database thread; results come on the main thread.
 */
class MyBox<T : BaseDBBean>(private val db: SQLiteDatabase, private val clazz: Class<T>) {
    interface IGetItemsCallBack<T> {
        fun onLoaded(list: ArrayList<T>?)
    }

    interface IGetItemCallBack<T> {
        /** item is null when none has the index. */
        fun onLoaded(item: T?)
    }

    private val table = clazz.simpleName

    init {
        db.execSQL("CREATE TABLE IF NOT EXISTS $table (idx TEXT PRIMARY KEY, value TEXT NOT NULL)")
    }

    /** Every bean, in the order they were last saved. */
    fun getAll(callback: IGetItemsCallBack<T>) = DB_THREAD.execute {
        val list = query(null, null)
        YYTaskExecutor.postToMainThread { callback.onLoaded(list) }
    }

    fun getItemByIndex(index: Any, callback: IGetItemCallBack<T>) = DB_THREAD.execute {
        val item = query("idx = ?", arrayOf(index.toString())).firstOrNull()
        YYTaskExecutor.postToMainThread { callback.onLoaded(item) }
    }

    /** Saves items, each in place of a stored bean of the same index; on the database thread if async. */
    fun updateItems(items: List<T>, async: Boolean) {
        val task = Runnable {
            db.beginTransaction()
            try {
                for (item in items) {
                    val values = ContentValues()
                    values.put("idx", item.index.toString())
                    values.put("value", GSON.toJson(item))
                    db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        if (async) DB_THREAD.execute(task) else task.run()
    }

    fun deleteByIndexs(indexs: List<Any>) = DB_THREAD.execute {
        indexs.forEach { db.delete(table, "idx = ?", arrayOf(it.toString())) }
    }

    private fun query(selection: String?, args: Array<String>?): ArrayList<T> {
        val list = ArrayList<T>()
        db.query(table, arrayOf("value"), selection, args, null, null, "rowid").use {
            while (it.moveToNext()) {
                list.add(GSON.fromJson(it.getString(0), clazz))
            }
        }
        return list
    }

    companion object {
        private val GSON = Gson()
        private val DB_THREAD = Executors.newSingleThreadExecutor { Thread(it, "db").apply { isDaemon = true } }
    }
}
