/*
 * Root of the parsed config: a version number plus the analytics, API, privacy, email and debug
 * sections, each mapped from its same-named JSON field.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class FoxConfig(
    @Json(name = "version") var version: Int,
    @Json(name = "analytics") var analytics: Analytics,
    @Json(name = "apis") var apis: Apis,
    @Json(name = "privacy") var privacy: Privacy,
    @Json(name = "emails") var emails: Emails,
    @Json(name = "debug") var debug: Debug
)
