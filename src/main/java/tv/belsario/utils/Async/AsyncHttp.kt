/*
 * Wraps one untyped reference that is read as either a regex match or a Retrofit call future,
 * while the Retrofit callbacks complete that future with the response or the error.
 */
package tv.belsario.utils.Async

import kotlin.text.MatchResult
import kotlin.text.MatcherMatchResult

import retrofit2.Call
import retrofit2.Callback
import retrofit2.CompletableFutureCallAdapterFactory.CallCancelCompletableFuture
import retrofit2.Response

// Holds either a regex match result or a pending call future, depending on the constructor used.
class AsyncHttp(@JvmField val mHttpClient: Any?) : Callback<Any?> {

    /**
     * Stores the match in the same field that the callbacks cast to a future.
     */
    constructor(match: MatcherMatchResult) : this(match as Any?)

    /**
     * The cast holds only for instances built with a match.
     */
    fun getMatch(): MatchResult {
        return mHttpClient as MatcherMatchResult
    }

    /**
     * Requires that mHttpClient holds the future.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (mHttpClient as CallCancelCompletableFuture<Response<Any?>>).complete(response)
    }

    override fun onFailure(call: Call<Any?>, e: Throwable) {
        (mHttpClient as CallCancelCompletableFuture<Response<Any?>>).completeExceptionally(e)
    }

    companion object {
        /**
         * Shared mutable slot that starts as null.
         */
        @JvmField
        var sInstance: AsyncHttp? = null
    }

}
