/*
 * Runs ProtoManager's HTTP and push paths against a StubServer loaded from small.json, with the
 * server address and uid 1 set in setUp. Requests go through send, which waits until a callback
 * fills its answer. Pushes are caught by IProtoNotify objects built by notify, and each adds every
 * delivery to one shared list.
 */
package com.yy.hiyo.proto

import com.squareup.wire.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.HttpUtil
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.callback.IProtoNotify
import com.yy.im.TestApp.Companion.await
import com.yy.stubs.server.ServerData
import com.yy.stubs.server.StubServer
import com.yy.stubs.server.pushAddrRedPoint
import com.yy.stubs.server.visit
import common.ERet
import net.ihago.base.api.accessrecords.AccessNotify
import net.ihago.base.api.accessrecords.EAccessNotifyUri
import net.ihago.base.srv.addrlist.AddrNotify
import net.ihago.base.srv.strategy.GetUserStatusReq
import net.ihago.base.srv.strategy.GetUserStatusRes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    private fun <T> send(req: Message<*, *>): Pair<T, Long> {
        var answer: Pair<T, Long>? = null
        // A server answer with an error code still arrives at success, together with the code;
        // only the error callback fails the test.
        ProtoManager.getInstance().with().sendHttp(req, success = { res: T, code, _ -> answer = res to code },
            error = { code, msg -> fail("error $code $msg") })
        return await { answer }
    }

    @Test
    fun badRequestsAndAMissingServerReachTheErrorPaths() {
        val (_, code) = send<GetUserStatusRes>(GetUserStatusReq.Builder().build())
        // A request with no uids gets kRetErrParam back as the code.
        assertEquals(ERet.kRetErrParam.value.toLong(), code)

        // With the server stopped nothing answers, so the error callback gets CODE_NO_ANSWER.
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
            // Waits for a second delivery that is an AddrNotify.
            await { got.getOrNull(1) as? AddrNotify }
            // Exactly two means each push reached only one notify, matched by service name.
            assertEquals(2, got.size)
        } finally {
            // ProtoManager is reached through getInstance, so the notifies are removed even when
            // an assertion fails and do not stay registered for other tests.
            ProtoManager.getInstance().unRegisterNotify(access)
            ProtoManager.getInstance().unRegisterNotify(addr)
        }
    }

    private fun <T : Any> notify(service: String, got: MutableList<Any>) = object : IProtoNotify<T> {
        // The service name decides which pushes this notify receives.
        override fun serviceName() = service

        override fun onNotify(notify: T) {
            got.add(notify)
        }
    }
}
