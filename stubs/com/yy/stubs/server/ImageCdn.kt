// Stands for the image CDN: POST /image/upload?name=... stores the image's bytes and answers the URL it
// is served at; GET of that URL answers the bytes as uploaded (a "thumb" size in the query is ignored).
package com.yy.stubs.server

import com.sun.net.httpserver.HttpExchange
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class ImageCdn {
    private val images = ConcurrentHashMap<String, ByteArray>()

    fun answer(ex: HttpExchange, address: String): ByteArray {
        val path = ex.requestURI.path
        if (ex.requestMethod != "POST") {
            return images[path] ?: throw FileNotFoundException(path)
        }
        if (path != "/image/upload") throw IOException("no upload at $path")
        val bytes = ex.requestBody.readBytes()
        if (bytes.isEmpty()) throw IOException("no image")
        val name = Regex("name=([\\w.-]+)").find(ex.requestURI.rawQuery.orEmpty())?.groupValues?.get(1) ?: "image"
        val key = "/image/${images.size + 1}-$name"
        images[key] = bytes
        return (address + key).toByteArray()
    }
}
