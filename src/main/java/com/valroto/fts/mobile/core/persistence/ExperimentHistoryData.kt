/*
 * Lists, as strings, the page tests recorded for this device.
 */
package com.valroto.fts.mobile.core.persistence

/**
 * The page tests this device has taken part in.
 */
interface ExperimentHistoryData {
    suspend fun getPageTestHistory(): List<String>
}
