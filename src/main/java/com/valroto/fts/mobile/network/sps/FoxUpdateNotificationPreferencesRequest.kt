package com.valroto.fts.mobile.network.sps

/**
 * One notification type switched on or off, as sent to SPS.
 */
data class FoxUpdateNotificationPreferencesRequest(val type: String, val enabled: Boolean)
