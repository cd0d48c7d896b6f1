/*
 * Clears the in-memory cache of Coil's shared image loader. When the loader has no memory cache
 * the call does nothing, and the disk cache is left alone.
 */
package com.valroto.fts.mobile.android.utils

import android.content.Context
import coil3.SingletonImageLoader

/**
 * Frees the images held in memory by the app's image loader.
 */
class MemoryCacheManager(private val context: Context) {

    fun clearImageCaches() {
        SingletonImageLoader.get(context).memoryCache?.clear()
    }
}
