// Stands for the app's server: answers the app's protocol requests (/rpc), its JSON API (/api/...)
// and its push polls (/push) from the data in memory; /admin/... makes it push.
package com.yy.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import common.ERet
import net.ihago.base.srv.apigateway.Frame
import net.ihago.base.srv.apigateway.Header
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** An answer with a result code other than success. */
class ServerError(val code: Int, override val message: String) : Exception(message)

/**
 * Listens on localhost at [port] (0: any free port). Handlers are registered by request type
 * ([on]) or JSON path ([onJson]); each runs with [data] locked, for the uid that sent the request.
 */
class StubServer(val data: ServerData, port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val handlers = HashMap<String, (Long, ByteString) -> Message<*, *>>()
    private val jsonHandlers = HashMap<String, (Long, JsonObject) -> Any?>()
    private val mailboxes = ConcurrentHashMap<Long, LinkedBlockingQueue<Frame>>()
    internal val gson = Gson()

    val address: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        friendHandlers()
        imHandlers()
        gameHandlers()
        socialHandlers()
        findFriendHandlers()
        aiHandlers()
        rechargeHandlers()
        http.executor = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        route("/rpc") { ex -> answer(Frame.ADAPTER.decode(ex.requestBody.readBytes())).encode() }
        route("/push") { ex -> mailbox(ex.query().getValue("uid").toLong()).poll(POLL_SECONDS, TimeUnit.SECONDS)?.encode() }
        route("/api/") { ex -> answerJson(ex) }
        route("/admin/visit") { ex ->
            val q = ex.query()
            visit(q.getValue("owner").toLong(), q.getValue("visitor").toLong(), q["page"]?.toInt() ?: 0)
            ByteArray(0)
        }
        route("/admin/addr-red") { ex -> pushAddrRedPoint(ex.query().getValue("uid").toLong()); ByteArray(0) }
        route("/admin/push") { ex ->
            val q = ex.query()
            val msg = ProtoAdapter.get(Class.forName(q.getValue("type"))).decode(ex.requestBody.readBytes()) as Message<*, *>
            push(q.getValue("uid").toLong(), q.getValue("service"), msg)
            ByteArray(0)
        }
    }

    fun <Q : Message<Q, *>> on(type: Class<Q>, handler: (uid: Long, req: Q) -> Message<*, *>) {
        val adapter = ProtoAdapter.get(type)
        handlers[type.name] = { uid, payload -> handler(uid, adapter.decode(payload)) }
    }

    /** [handler] gets the JSON body and returns the answer's data. */
    fun onJson(path: String, handler: (uid: Long, body: JsonObject) -> Any?) {
        jsonHandlers[path] = handler
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    /** Sends [msg] as a push of [service] to [uid]; it waits there until the app polls. */
    fun push(uid: Long, service: String, msg: Message<*, *>) {
        val header = Header.Builder().type(msg.javaClass.name).uid(uid).sname(service).build()
        mailbox(uid).add(Frame.Builder().header(header).payload(msg.encode().toByteString()).build())
    }

    private fun mailbox(uid: Long) = mailboxes.getOrPut(uid) { LinkedBlockingQueue() }

    private fun answer(req: Frame): Frame {
        val type = req.header.type
        var code = ERet.kRetSuccess.value
        var msg = "ok"
        var res: Message<*, *>? = null
        try {
            val handler = handlers[type] ?: throw ServerError(ERet.kRetErrUnknownReq.value, "unknown request $type")
            res = synchronized(data) { handler(req.header.uid ?: 0, req.payload ?: ByteString.EMPTY) }
        } catch (e: ServerError) {
            code = e.code
            msg = e.message
        } catch (e: IOException) {
            code = ERet.kRetErrParam.value
            msg = "bad request: $e"
        }
        val header = Header.Builder().type(res?.javaClass?.name ?: "").code(code.toLong()).msg(msg).build()
        return Frame.Builder().header(header).payload(res?.encode()?.toByteString() ?: ByteString.EMPTY).build()
    }

    private fun answerJson(ex: HttpExchange): ByteArray {
        val answer = JsonObject()
        try {
            val handler = jsonHandlers[ex.requestURI.path] ?: throw ServerError(ERet.kRetErrUnknownReq.value, "unknown request ${ex.requestURI.path}")
            val body = JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject
            val uid = ex.requestHeaders.getFirst("X-Uid")?.toLong() ?: 0
            answer.add("data", gson.toJsonTree(synchronized(data) { handler(uid, body) }))
            answer.addProperty("code", ERet.kRetSuccess.value)
            answer.addProperty("message", "ok")
        } catch (e: ServerError) {
            answer.addProperty("code", e.code)
            answer.addProperty("message", e.message)
        }
        return answer.toString().toByteArray()
    }

    /** Serves [path] with [body]'s bytes, 204 for null, 400 with the reason when [body] fails. */
    fun route(path: String, body: (HttpExchange) -> ByteArray?) {
        http.createContext(path) { ex ->
            val (status, bytes) = try {
                body(ex)?.let { 200 to it } ?: (204 to null)
            } catch (e: Exception) {
                400 to e.toString().toByteArray()
            }
            ex.sendResponseHeaders(status, if (bytes == null) -1 else bytes.size.toLong())
            bytes?.let { ex.responseBody.write(it) }
            ex.close()
        }
    }

    private fun HttpExchange.query(): Map<String, String> = (requestURI.rawQuery ?: "").split("&")
        .filter { it.contains("=") }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    companion object {
        const val POLL_SECONDS = 8L

        /** Starts the server: arguments are the port and the path of the JSON data file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(ServerData.load(File(args[1])), args[0].toInt()).start()
            println("stub server listening at ${server.address}")
        }
    }
}
