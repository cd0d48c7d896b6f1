package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Holds one base URL string per lowercase key plus a "national" entry. Every key is non-null, so
 * adding a key to the config without a property here leaves it unread. Removing one from the
 * config breaks building this object.
 */
data class OrchestratorBaseUrl(
    @k_2(name = "waga") val waga: String,
    @k_2(name = "wnyw") val wnyw: String,
    @k_2(name = "kttv") val kttv: String,
    @k_2(name = "wfld") val wfld: String,
    @k_2(name = "wtxf") val wtxf: String,
    @k_2(name = "kdfw") val kdfw: String,
    @k_2(name = "wttg") val wttg: String,
    @k_2(name = "kriv") val kriv: String,
    @k_2(name = "ktvu") val ktvu: String,
    @k_2(name = "wtvt") val wtvt: String,
    @k_2(name = "ksaz") val ksaz: String,
    @k_2(name = "wjbk") val wjbk: String,
    @k_2(name = "kmsp") val kmsp: String,
    @k_2(name = "wofl") val wofl: String,
    @k_2(name = "ktbc") val ktbc: String,
    @k_2(name = "witi") val witi: String,
    @k_2(name = "kcpq") val kcpq: String,
    @k_2(name = "national") val national: String

)
