// Replacement server: a stand-in for the product's own servers (config, stations, layouts, search,
// player, sign-in, Deniro, SPS, comments), which can't be had here. It answers on a loopback port
// from the data files under stubs/server/data and keeps what is posted in memory. The starts and
// the tests run it; the apps' base-URL settings point at DEFAULT_PORT on this machine.
package replacement

import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One area's part of the server: answers the requests it knows, null for the others. */
fun interface Route {
    fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse?
}

class ReplacementServer(private val port: Int = DEFAULT_PORT) {
    private val server = MockWebServer()
    private val comments = CommentsRoutes(port + 1)
    val socialFeed = SocialFeedRoutes()
    val videoInteractions = VideoInteractionRoutes()
    private val routes: List<Route> = listOf(TvRoutes(), TvProfileRoutes(), PlayerRoutes(), CommentsAccountRoutes(), comments, DeniroRoutes(), LiveChatRoutes(comments, this), socialFeed, videoInteractions, SpsRoutes(), PortraitRoutes(), ProfileRoutes())

    /** Requests answered so far, by path, so a test can tell what the app asked for. */
    val served = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** Paths answered 503 for now, as a server that is down would (a test sets them). */
    val unavailable = java.util.concurrent.CopyOnWriteArraySet<String>()

    val baseUrl: String get() = "http://localhost:$port/"

    fun start(): ReplacementServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                served += request.path.orEmpty()
                if (request.requestUrl?.encodedPath in unavailable) return MockResponse().setResponseCode(503)
                return routes.firstNotNullOfOrNull { it.serve(request, this@ReplacementServer) }
                    ?: MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getLoopbackAddress(), port)
        comments.socket.start()
        return this
    }

    fun shutdown() {
        comments.socket.stop()
        server.shutdown()
    }

    /** A data file from stubs/server/data, with {{base}} replaced by this server's base URL. */
    fun data(name: String): String =
        (javaClass.classLoader!!.getResource("stubs/$name") ?: error("no data file $name"))
            .readText().replace("{{base}}", baseUrl.removeSuffix("/"))

    fun json(body: String, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    companion object {
        /** The port that the apps' base-URL settings name (res/values/urls.xml). */
        const val DEFAULT_PORT = 8790
    }
}
