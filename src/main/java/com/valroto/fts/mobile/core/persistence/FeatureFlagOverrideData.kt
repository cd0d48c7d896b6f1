/*
 * Stores per-flag string overrides and streams the current set.
 */
package com.valroto.fts.mobile.core.persistence

import kotlinx.coroutines.flow.Flow

/**
 * Local overrides of the remote feature flags, by flag name.
 */
interface FeatureFlagOverrideData {
    /**
     * Each emission is a whole map of flag name to override value.
     */
    fun subscribeToOverrides(): Flow<Map<String, String>>

    suspend fun setOverride(flagName: String, value: String)

    suspend fun clearOverride(flagName: String)

    suspend fun clearAllOverrides()
}
