package com.valroto.fts.mobile.core.persistence.you

/**
 * A station the user saved: its call sign and its ad unit for strike ads.
 */
data class SavedStation(
    val callSign: String,
    val strikeIu: String = "",
)
