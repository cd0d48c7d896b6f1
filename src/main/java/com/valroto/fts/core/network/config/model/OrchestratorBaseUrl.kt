/*
 * Binds one string per JSON key, each named exactly as its key, so only the Json annotations tie
 * them together.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

/**
 * Holds eighteen strings, seventeen keyed by short lowercase codes plus national; Orchestrator
 * fills the whole object from its base_url key.
 */
data class OrchestratorBaseUrl(
    @Json(name = "waga") val waga: String,
    @Json(name = "wnyw") val wnyw: String,
    @Json(name = "kttv") val kttv: String,
    @Json(name = "wfld") val wfld: String,
    @Json(name = "wtxf") val wtxf: String,
    @Json(name = "kdfw") val kdfw: String,
    @Json(name = "wttg") val wttg: String,
    @Json(name = "kriv") val kriv: String,
    @Json(name = "ktvu") val ktvu: String,
    @Json(name = "wtvt") val wtvt: String,
    @Json(name = "ksaz") val ksaz: String,
    @Json(name = "wjbk") val wjbk: String,
    @Json(name = "kmsp") val kmsp: String,
    @Json(name = "wofl") val wofl: String,
    @Json(name = "ktbc") val ktbc: String,
    @Json(name = "witi") val witi: String,
    @Json(name = "kcpq") val kcpq: String,
    @Json(name = "national") val national: String

)
