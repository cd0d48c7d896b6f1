/*
 * Holds the top bar's UI state: the current saved station, plus an optional doodle config that
 * defaults to null.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.main

import com.valroto.fts.mobile.core.cloud.flags.TopNavDoodleConfig
import com.valroto.fts.mobile.core.persistence.you.SavedStation

data class TopBarUiState(
    val currentStation: SavedStation,
    val doodleConfig: TopNavDoodleConfig? = null
)
