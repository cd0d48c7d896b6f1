/*
 * Holds the header and query maps for a JWT upgrade call, filled only through the nested Builder.
 * Its setters replace each map and return the builder for chaining, and create passes the builder
 * to the private constructor.
 */
package com.valroto.android.foxkit.auth.api.requests

import java.util.HashMap

class UpgradeJwtRequest private constructor(builder: Builder) {
    val headers: HashMap<String, String>
    val queryParameters: HashMap<String, String>

    /**
     * The maps are stored by reference, not copied, so a map the caller mutates later also changes
     * this request.
     */
    init {
        this.headers = builder.headers
        this.queryParameters = builder.queryParameters
    }

    class Builder {
        internal var headers: HashMap<String, String> = HashMap()
        internal var queryParameters: HashMap<String, String> = HashMap()

        fun setHeaders(headers: HashMap<String, String>): Builder {
            this.headers = headers
            return this
        }

        fun setQueryParameters(queryParameters: HashMap<String, String>): Builder {
            this.queryParameters = queryParameters
            return this
        }

        fun create(): UpgradeJwtRequest {
            return UpgradeJwtRequest(this)
        }
    }
}
