/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 at a free port. It serves the data of stubs/data.json and
 * computes each answer from the request.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(val data: JsonObject = loadData(), port: Int = 0) {

    companion object {
        const val PAGE_SIZE = 10

        fun loadData(): JsonObject = JsonParser().parse(File("stubs/data.json").readText()).asJsonObject
    }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    val sessions = mutableMapOf<String, String>()

    fun signIn(phone: String): String = "token-${sessions.size + 1}".also { sessions[it] = phone }

    private fun addresses() = data.getAsJsonArray("addresses").map { it.asJsonObject }

    private fun users() = data.getAsJsonArray("users").map { it.asJsonObject }

    val codes = mutableMapOf<String, String>()
    private val random = java.util.Random()

    fun phone(typed: String?) = "+" + (typed ?: "").filter { it.isDigit() }

    private fun JsonObject.strings() = entrySet().associate { it.key to it.value.asString }

    private class Reply(val code: Int, val body: JsonElement)

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { sessions[it] }?.let { phone -> users().firstOrNull { it["phone"].asString == phone } }
        val body = exchange.requestBody.reader().readText().takeIf { it.isNotBlank() }
            ?.let { JsonParser().parse(it).asJsonObject } ?: JsonObject()
        val reply = synchronized(this) {
            route(exchange.requestMethod, exchange.requestURI.path.trim('/').split('/'), query + body.strings(), user)
        }
        val bytes = Gson().toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, user: JsonObject?): Reply = when {
        path == listOf("news") -> page(data.getAsJsonArray("news"), query["page"]?.toIntOrNull() ?: 1)
        path == listOf("auth", "code") -> {
            val code = (1000 + random.nextInt(9000)).toString()
            codes[phone(query["phone"])] = code
            Reply(200, JsonObject().apply { addProperty("codeLength", code.length) })
        }
        path == listOf("auth", "confirm") -> if (codes[phone(query["phone"])] == query["code"] && query["code"] != null)
            Reply(200, JsonObject().apply { addProperty("token", signIn(phone(query["phone"]))) })
        else error(400, "Wrong code")
        path == listOf("labels") || path == listOf("allergens") -> Reply(200, data[path[0]])
        path[0] == "establishments" -> establishments(path)
        path == listOf("addresses") -> Reply(200, JsonArray().apply {
            val text = query["query"].orEmpty().lowercase()
            addresses().filter { "${it["mainAddress"].asString} ${it["secondaryAddress"].asString}".lowercase().contains(text) }
                .forEach { add(it.deepCopy().apply { remove("latitude"); remove("longitude") }) }
        })
        path[0] == "places" -> addresses().firstOrNull { it["placeId"].asString == path[1] }?.let { Reply(200, it) }
            ?: error(404, "No place ${path[1]}")
        path[0] in setOf("user", "orders") && user == null -> error(401, "Sign in first")
        path == listOf("user") -> Reply(200, user!!)
        path == listOf("orders") -> Reply(200, user!!["orders"])
        path == listOf("user", "addresses") -> Reply(200, JsonArray().apply {
            val saved = user!!.getAsJsonArray("addresses").map { it.asString }
            addresses().filter { it["placeId"].asString in saved }.forEach { add(it) }
        })
        path[0] == "orders" -> user!!.getAsJsonArray("orders").firstOrNull { it.asJsonObject["id"].asString == path[1] }
            ?.let { Reply(200, it) } ?: error(404, "No order ${path[1]}")
        else -> error(404, "Not found: $method /${path.joinToString("/")}")
    }

    private fun establishments(path: List<String>): Reply {
        val all = data.getAsJsonArray("establishments")
        if (path.size == 1) return Reply(200, all)
        val one = all.firstOrNull { it.asJsonObject["id"].asString == path[1] } ?: return error(404, "No establishment ${path[1]}")
        return Reply(200, if (path.size == 3) one.asJsonObject["products"] else one)
    }

    private fun page(all: JsonArray, page: Int): Reply {
        val totalPages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE
        val items = JsonArray()
        all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { items.add(it) }
        return Reply(200, JsonObject().apply {
            add("items", items)
            addProperty("currentPage", page)
            addProperty("totalPages", totalPages)
        })
    }

    private fun error(code: Int, message: String) = Reply(code, JsonObject().apply { addProperty("message", message) })
}
