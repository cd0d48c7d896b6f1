package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The Kotlin names differ from the keys: baseUrls reads "base_url" and layoutEndpoints reads
 * "paths".
 */
data class Orchestrator(
    @k_2(name = "base_url") val baseUrls: OrchestratorBaseUrl,
    @k_2(name = "paths") val layoutEndpoints: LayoutEndpoints
)
