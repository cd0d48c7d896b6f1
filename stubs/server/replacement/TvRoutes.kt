package replacement

import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The TV app's servers: config, stations and their images, the layout orchestrator's layouts (a
 * station's home and weather, the national one) and the stations' video search (spark).
 */
class TvRoutes : Route {
    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        return when {
            path == "/tv/config.json" -> server.json(server.data("tv/config.json"))
            path == "/tv/sps/stations" -> server.json(server.data("tv/stations.json"))
            // The stations near this device: the active ones.
            path == "/tv/sps/stations/nearby" -> server.json(stations(server) { it["active"] == true })
            path.startsWith("/tv/images/") -> image(path.removePrefix("/tv/"))
            path == "/tv/layout/national" -> server.json(server.data("tv/layout/national.json"))
            path.startsWith("/tv/layout/") -> layout(server, path.removePrefix("/tv/layout/").split('/'))
            path.startsWith("/tv/spark/") && path.endsWith("/search") -> search(server, request.requestUrl!!)
            else -> null
        }
    }

    private fun stations(server: ReplacementServer, keep: (Map<*, *>) -> Boolean): String {
        @Suppress("UNCHECKED_CAST")
        val all = json.fromJson(server.data("tv/stations.json")) as Map<String, Map<String, Any>>
        val results = (all.getValue("data")["results"] as List<Map<*, *>>).filter(keep)
        return json.toJson(mapOf("data" to mapOf("existing_total" to results.size, "results" to results)))
    }

    /** A station's layout ("home" or "weather"), with the station's call sign in it. */
    private fun layout(server: ReplacementServer, parts: List<String>): MockResponse? {
        val callSign = parts.first().uppercase()
        if (parts.size != 2 || parts[1] !in setOf("home", "weather") || !stations(server) { it["call_sign"] == callSign }.contains(callSign)) return null
        return server.json(server.data("tv/layout/${parts[1]}.json").replace("{{callSign}}", callSign))
    }

    /** The videos whose title holds the query "q", "size" of them from "from" on. */
    private fun search(server: ReplacementServer, url: HttpUrl): MockResponse {
        val query = url.queryParameter("q").orEmpty()
        val from = url.queryParameter("from")?.toIntOrNull() ?: 0
        val size = url.queryParameter("size")?.toIntOrNull() ?: 10
        @Suppress("UNCHECKED_CAST")
        val matches = (json.fromJson(server.data("tv/videos.json")) as List<Map<String, Any?>>)
            .filter { (it["title"] as String).contains(query, ignoreCase = true) }
        val request = mapOf("params" to url.encodedQuery.orEmpty())
        return server.json(json.toJson(mapOf("data" to mapOf("request" to request, "existing_total" to matches.size, "results" to matches.drop(from).take(size)))))
    }

    private fun image(name: String): MockResponse? {
        val bytes = javaClass.classLoader!!.getResourceAsStream("stubs/tv/$name")?.readBytes() ?: return null
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }
}
