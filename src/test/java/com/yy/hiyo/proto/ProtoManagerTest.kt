package com.yy.hiyo.proto

import android.os.Looper
import com.squareup.wire.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.hiyo.im.ImRepository
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.callback.IProtoNotify
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import com.yy.im.model.netmodel.SearchFriendsData
import com.yy.stubs.server.ServerData
import com.yy.stubs.server.StubServer
import com.yy.stubs.server.pushAddrRedPoint
import com.yy.stubs.server.visit
import common.ERet
import net.ihago.base.api.accessrecords.AccessNotify
import net.ihago.base.api.accessrecords.EAccessNotifyUri
import net.ihago.base.api.accessrecords.GetUserHomePageAccessRecordsReq
import net.ihago.base.api.accessrecords.GetUserHomePageAccessRecordsRsp
import net.ihago.base.srv.addrlist.AddrNotify
import net.ihago.base.srv.apigateway.GetPlayWithFriendReq
import net.ihago.base.srv.apigateway.GetPlayWithFriendRes
import net.ihago.base.srv.apigateway.ListAddrlistFriendNotRegisterReq
import net.ihago.base.srv.apigateway.ListAddrlistFriendNotRegisterRes
import net.ihago.base.srv.strategy.GetUserStatusReq
import net.ihago.base.srv.strategy.GetUserStatusRes
import okhttp3.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProtoManagerTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer(ServerData.parse(javaClass.getResource("/stub-server/small.json")!!.readText())).start()
        HttpUtil.SETTING.putString(HttpUtil.KEY_SERVER_ADDRESS, server.address)
        AccountUtil.ACCOUNT.putLong("uid", 1)
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> await(answer: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            answer()?.let { return it }
            assertTrue("no answer in time", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun <T> send(req: Message<*, *>): Pair<T, Long> {
        var answer: Pair<T, Long>? = null
        ProtoManager.getInstance().with().sendHttp(req, success = { res: T, code, _ -> answer = res to code },
            error = { code, msg -> fail("error $code $msg") })
        return await { answer }
    }

    @Test
    fun playWithFriendsSplitsFriendsByRelationAndPermittedSources() {
        val (res, code) = send<GetPlayWithFriendRes>(GetPlayWithFriendReq.Builder()
            .have_contact_permission(true).have_facebook_permission(false).have_zalo_permission(true).build())

        assertTrue(ProtoManager.isSuccessCode(code))
        assertEquals(listOf(2L), res.onlineFriends.map { it.uid })
        assertEquals(listOf(3L), res.offlineFriends.map { it.uid })
        // Dan is known only from Facebook, which is not permitted
        assertEquals(listOf(4L), res.notRelationFriends.map { it.uid })
        val ann = res.onlineFriends[0]
        assertEquals("ktv", ann.party_status.plugin)
        assertEquals("Ann's room", ann.cid_name)
        assertEquals(1L, ann.bHagoFriend)
        assertEquals("Annie", ann.friend_type.addr_nick)
        assertFalse(res.offlineFriends[0].friend_type.is_facebook)
        assertTrue(res.notRelationFriends[0].friend_type.is_zalo)
    }

    @Test
    fun contactsNotRegisteredArePagedByOffsetAndLimit() {
        val page = ProtoManager.Page().apply { offset = 1; limit = 2 }
        val (res, _) = send<ListAddrlistFriendNotRegisterRes>(
            ListAddrlistFriendNotRegisterReq.Builder().page(ProtoManager.obtainPage(page)).build())

        // Eve's number is on the app, so she is left out
        assertEquals(listOf("+2002" to "Plumber", "+2003" to "Zoe"), res.friend.map { it.phone to it.nick_name })
    }

    @Test
    fun userStatusComesInTheOrderAskedWithDistance() {
        var res: GetUserStatusRes? = null
        ProtoManager.getInstance().sendRpc(GetUserStatusReq.Builder().uids(listOf(3L, 2L)).build(),
            object : SimpleProtoCallback<GetUserStatusRes>() {
                override fun onResponse(message: GetUserStatusRes, code: Long, msg: String) {
                    super.onResponse(message, code, msg)
                    res = message
                }
            })
        val users = await { res }.users

        assertEquals(listOf(3L, 2L), users.map { it.uid })
        assertEquals(listOf(false, true), users.map { it.online })
        assertEquals(1700000000000L, users[0].offline_at)
        assertEquals(listOf("", "2.6km"), users.map { it.dist })
    }

    @Test
    fun visitorsSinceStartTimeComePageByPage() {
        val (first, _) = send<GetUserHomePageAccessRecordsRsp>(
            GetUserHomePageAccessRecordsReq.Builder().page(common.Page(0, 0, 2, 0)).start_time(1L).build())
        assertEquals(listOf(2L, 3L), first.items.map { it.user.uid })
        assertEquals("Ann", first.items[0].user.nick)
        assertEquals(listOf(2L, 3L, 1L), listOf(first.page.offset, first.page.total, first.start_time))

        val (second, _) = send<GetUserHomePageAccessRecordsRsp>(
            GetUserHomePageAccessRecordsReq.Builder().page(first.page).start_time(first.start_time).build())
        assertEquals(listOf(4L), second.items.map { it.user.uid })
        assertEquals(listOf(0L, 3001L), listOf(second.page.offset, second.start_time))
    }

    @Test
    fun friendSearchPagesUsersByNickAndRejectsBlankText() {
        val answers = mutableListOf<BaseResponseBean<SearchFriendsData>>()
        val callback = object : INetRespCallback<SearchFriendsData> {
            override fun onResponse(response: String?, res: BaseResponseBean<SearchFriendsData>?, id: Int) {
                answers.add(res!!)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) = fail("error $e")
        }
        ImRepository.searchFriendsWithNick("AN", 1, 1, callback)
        val found = await { answers.firstOrNull() }
        assertTrue(found.isSuccess)
        assertEquals(listOf(5L to "Dan"), found.data.friends!!.map { it.uid to it.nick })

        ImRepository.searchFriendsWithNick(" ", 0, 10, callback)
        assertEquals(ERet.kRetErrParam.value, await { answers.getOrNull(1) }.code)
    }

    @Test
    fun badRequestsAndAMissingServerReachTheErrorPaths() {
        val (_, code) = send<GetUserStatusRes>(GetUserStatusReq.Builder().build())
        assertEquals(ERet.kRetErrParam.value.toLong(), code)

        server.stop()
        var error: Int? = null
        ProtoManager.getInstance().with().sendHttp(GetUserStatusReq.Builder().uids(listOf(2L)).build(),
            success = { _: GetUserStatusRes, _, _ -> fail("answered") }, error = { c, _ -> error = c })
        assertEquals(ProtoManager.CODE_NO_ANSWER, await { error })
    }

    @Test
    fun pushesReachTheNotifiesOfTheirService() {
        val got = mutableListOf<Any>()
        val access = notify<AccessNotify>("net.ihago.base.api.accessrecords", got)
        val addr = notify<AddrNotify>("net.ihago.base.srv.addrlist", got)
        ProtoManager.getInstance().registerNotify(access)
        ProtoManager.getInstance().registerNotify(addr)
        try {
            server.visit(1, 5)
            assertEquals(EAccessNotifyUri.kUriAccessUserHomePage, (await { got.firstOrNull() } as AccessNotify).uri)
            server.pushAddrRedPoint(1)
            val red = (await { got.getOrNull(1) } as AddrNotify).red
            // Cat (address book, Zalo) and Dan (Facebook) are not followed yet
            assertEquals(listOf(2L, 1L, 1L, 1L), listOf(red.all_count, red.phone_count, red.fb_count, red.zalo_count))
            assertEquals(2, got.size)
        } finally {
            ProtoManager.getInstance().unRegisterNotify(access)
            ProtoManager.getInstance().unRegisterNotify(addr)
        }
    }

    private fun <T : Any> notify(service: String, got: MutableList<Any>) = object : IProtoNotify<T> {
        override fun serviceName() = service

        override fun onNotify(notify: T) {
            got.add(notify)
        }
    }
}
