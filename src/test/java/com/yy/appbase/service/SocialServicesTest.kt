package com.yy.appbase.service

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.follow.view.FollowView
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.stubs.server.Relation as ServerRelation
import net.ihago.base.srv.strategy.GetUserStatusRes
import okhttp3.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialServicesTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp().launch()
    }

    @After
    fun tearDown() = app.stop()

    private fun <T> service(clazz: Class<T>): T = ServiceManagerProxy.getService(clazz)

    private class Profiles : OnProfileListCallback {
        var list: List<UserInfoBean>? = null
        var error: Int? = null
        override fun onUISuccess(list: List<UserInfoBean>) { this.list = list }
        override fun onError(call: Call?, e: Exception?, id: Int) { error = -1 }
        override fun onResponseError(code: Int, msg: String?, method: String?) { error = code }
    }

    @Test
    fun profileIsFetchedThenKeptAndCallersGetCopies() {
        val users = service(IUserInfoService::class.java)
        // the signed-in user's own profile is fetched at start
        assertEquals("Me", await { users.getUserInfo(1, null) }.nick)

        val profiles = Profiles()
        assertNull(users.getUserInfo(2, profiles))
        val ann = await { profiles.list }.single()
        assertEquals(listOf("Ann", "US", "1998-03-04"), listOf(ann.nick, ann.country, ann.birthday))
        ann.setUid(99)
        val cached = users.getUserInfo(2, null)!!
        assertEquals(2L, cached.uid)
        assertSame(cached, users.getUserInfo(2, null))
    }

    @Test
    fun unknownUserReachesTheCallbackAsAServerError() {
        val profiles = Profiles()
        service(IUserInfoService::class.java).getUserInfo(99, profiles)
        assertEquals(common.ERet.kRetErrParam.value, await { profiles.error })
        assertNull(profiles.list)
        assertNull(service(IUserInfoService::class.java).getUserInfo(99, null))
    }

    @Test
    fun onlineStatusOfSeveralUsersComesInOrder() {
        var res: GetUserStatusRes? = null
        service(IUserInfoService::class.java).requestUserOnlines(listOf(3L, 2L), object : SimpleProtoCallback<GetUserStatusRes>() {
            override fun onResponse(message: GetUserStatusRes, code: Long, msg: String) { res = message }
        })
        assertEquals(listOf(3L to false, 2L to true), await { res }.users.map { it.uid to it.online })
    }

    @Test
    fun followFromTheButtonChangesServerAndRelation() {
        val relations = service(IRelationService::class.java)
        assertEquals(Relation.FRIEND, await { relations.getRelationLocal(2)!!.relation.takeIf { it != Relation.NONE } })

        val view = FollowView(app.activity, null)
        view.bindFollowStatus(4, 1)
        view.performClick()
        val cat = relations.getRelationLocal(4)!!
        await { cat.isFollow.takeIf { it } }
        assertEquals(app.activity.getString(R.string.string_following), view.followTv.text.toString())
        assertEquals(true, app.server.data.relations.single { it.uid == 1L && it.target == 4L }.follow)

        // a fan followed back becomes a friend on both sides
        synchronized(app.server.data) { app.server.data.relations.add(ServerRelation(5, 1, follow = true)) }
        val dan = relations.getRelationLocal(5)!!
        await { dan.relation.takeIf { it == Relation.FANS } }
        relations.requestFollow(dan, 1)
        await { dan.relation.takeIf { it == Relation.FRIEND } }
        assertEquals(listOf(true, true), app.server.data.relations.filter { setOf(it.uid, it.target) == setOf(1L, 5L) }.map { it.friend })
    }

    @Test
    fun boxStoresForTheSignedInUserOnly() {
        val db = service(IDBService::class.java)
        val mine = db.boxForCurUser(ImMessageDBBean::class.java)!!
        mine.updateItems(listOf(ImMessageDBBean().apply { msgId = 7; content = "hi" }), true)
        assertEquals(listOf("hi"), TestApp.loadAll(mine).map { it.content })

        AccountUtil.ACCOUNT.putLong("uid", 2)
        val other = db.boxForCurUser(ImMessageDBBean::class.java)!!
        assertNotSame(mine, other)
        assertEquals(emptyList<String>(), TestApp.loadAll(other).map { it.content })
        AccountUtil.ACCOUNT.putLong("uid", 0)
        assertNull(db.boxForCurUser(ImMessageDBBean::class.java))
    }

    @Test
    fun deepLinkGoesToItsPageWithTheQuery() {
        val got = app.record(UserMsgDef.OPEN_FANS_LIST)
        val links = service(IYYUriService::class.java)
        links.handleUriString("hago://fans/list?from=push")
        links.handleUriString("hago://nowhere/list")
        links.handleUriString(null)
        assertEquals(listOf("push"), got.map { it.data.getString("from") })
    }
}
