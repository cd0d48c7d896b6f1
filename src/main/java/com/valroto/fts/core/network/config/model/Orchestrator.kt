/*
 * Reads the JSON base_url object into baseUrls and paths into layoutEndpoints; the latter is not
 * the Paths class.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Orchestrator(
    @Json(name = "base_url") val baseUrls: OrchestratorBaseUrl,
    @Json(name = "paths") val layoutEndpoints: LayoutEndpoints
)
