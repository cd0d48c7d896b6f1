/*
 * Wraps the JSON paths object, whose single entry is the search endpoint.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Spark(
    @Json(name = "paths")
    val paths: SparkPaths
)
