package replacement

import com.squareup.moshi.Moshi
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stand-in for the TV app's sign-in (profile) service under /tv/profile/: it signs in the accounts of
 * data/tv/profiles.json and refuses a wrong password; it hands out activation codes, and links a code
 * to an account when the code is entered on the activation page (POST /tv/activate/{code} with the
 * account's e-mail and password, as a user does on another device).
 */
class TvProfileRoutes : Route {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val linked = HashMap<String, Map<*, *>?>()

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        return synchronized(this) {
            when {
                path == "/tv/profile/login" -> signIn(server, request)?.let { server.json(json.toJson(it)) } ?: refused(server)
                path == "/tv/profile/regcode" -> {
                    val code = UUID.randomUUID().toString().filter(Char::isLetterOrDigit).take(6).uppercase()
                    linked[code] = null
                    server.json(json.toJson(mapOf("code" to code, "activation_url" to server.baseUrl + "tv/activate/")))
                }
                path.startsWith("/tv/profile/regcode/") ->
                    linked[path.substringAfterLast('/')]?.let { server.json(json.toJson(it)) } ?: server.json("{}", 404)
                path.startsWith("/tv/activate/") -> {
                    val code = path.substringAfterLast('/')
                    if (code !in linked) return@synchronized server.json("{}", 404)
                    signIn(server, request)?.let { linked[code] = it; server.json("{}") } ?: refused(server)
                }
                else -> null
            }
        }
    }

    /** The account for the request's e-mail and password, with a new access token; null if none matches. */
    private fun signIn(server: ReplacementServer, request: RecordedRequest): Map<String, Any?>? {
        val credentials = json.fromJson(request.body.readUtf8()) as? Map<*, *> ?: return null
        @Suppress("UNCHECKED_CAST")
        val accounts = (json.fromJson(server.data("tv/profiles.json")) as Map<String, List<Map<String, Any?>>>).getValue("accounts")
        val account = accounts.firstOrNull { it["email"] == credentials["email"] && it["password"] == credentials["password"] }
            ?: return null
        return account - "password" + mapOf("isGuest" to false, "accessToken" to UUID.randomUUID().toString())
    }

    private fun refused(server: ReplacementServer) = server.json("""{"error": "wrong e-mail or password"}""", 401)
}
