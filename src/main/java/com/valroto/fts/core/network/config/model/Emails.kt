/*
 * Holds the feedback email address; with no @Json names, the JSON key is the property name.
 */
package com.valroto.fts.core.network.config.model

data class Emails(
    val feedback: String
)
