package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Root configuration object; every section is non-null, so all must be supplied when it is
 * constructed.
 */
data class FoxConfig(
    @k_2(name = "version") var version: Int,
    @k_2(name = "analytics") var analytics: Analytics,
    @k_2(name = "apis") var apis: Apis,
    @k_2(name = "privacy") var privacy: Privacy,
    @k_2(name = "emails") var emails: Emails,
    @k_2(name = "debug") var debug: Debug
)
