package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The comments server's account images: GET /comments/avatars/{id} answers the picture of each
 * avatar that data/comments/avatars.json lists (data/comments/avatars/{id}.png), for the avatar
 * picker and the users' profile photos. Other paths go on to CommentsRoutes.
 */
class CommentsAccountRoutes : Route {
    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        if (request.method != "GET" || !path.startsWith("/comments/avatars/")) return null
        val id = path.removePrefix("/comments/avatars/")
        val image = javaClass.classLoader!!.getResource("stubs/comments/avatars/$id.png")
            ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(image.readBytes()))
    }
}
