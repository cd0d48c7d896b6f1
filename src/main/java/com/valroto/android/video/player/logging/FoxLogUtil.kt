/*
 * Sends debug messages to Android's Log.d under a single fixed tag.
 */
package com.valroto.android.video.player.logging

import android.util.Log

object FoxLogUtil {
    object FoxLogger {
        private const val VELNODEX_TAG = "VELNODEX"

        fun velnodexDebugLog(message: String) {
            Log.d(VELNODEX_TAG, message)
        }
    }
}
