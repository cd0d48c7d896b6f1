/*
 * Persists the current video session as Gson JSON in private SharedPreferences and reads it back
 * on demand.
 */
package com.valroto.fts.mobile.core.persistence

import android.content.Context
import com.google.gson.Gson
import com.valroto.fts.mobile.core.persistence.analytics.AnalyticsVideoInfo

/**
 * The video session the analytics are reporting, kept across launches.
 */
interface AnalyticsData {
    suspend fun getAnalyticsVideoSession(): AnalyticsVideoInfo?

    suspend fun storeAnalyticsVideoSession(videoInfo: AnalyticsVideoInfo?)
}

class AnalyticsDataProvider(context: Context, private val gson: Gson) : AnalyticsData {
    private val prefs = context.getSharedPreferences("analytics_data", Context.MODE_PRIVATE)

    /**
     * An absent key gives null; otherwise the JSON is parsed back into AnalyticsVideoInfo.
     */
    override suspend fun getAnalyticsVideoSession(): AnalyticsVideoInfo? =
        prefs.getString(VIDEO_SESSION, null)?.let { gson.fromJson(it, AnalyticsVideoInfo::class.java) }

    override suspend fun storeAnalyticsVideoSession(videoInfo: AnalyticsVideoInfo?) {
        // Passing null clears the session, because putString with null removes the key. apply
        // updates memory now and writes to disk later.
        prefs.edit().putString(VIDEO_SESSION, videoInfo?.let(gson::toJson)).apply()
    }

    private companion object {
        const val VIDEO_SESSION = "video_session"
    }
}
