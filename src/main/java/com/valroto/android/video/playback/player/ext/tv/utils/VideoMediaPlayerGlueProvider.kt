/*
 * Reads the live DVR rewind and fast-forward step sizes, in milliseconds, from the app's cloud
 * configuration each time it is called, without caching them.
 */
package com.valroto.android.video.playback.player.ext.tv.utils

import com.valroto.android.video.player.initializer.FoxPlayerAppInitializer.FoxPlayerApp

/**
 * Delegates the live DVR configuration to FoxPlayerApp.
 */
class VideoMediaPlayerGlueProvider {
  fun getLiveDvrRWIncrementMillis(): Long =
    FoxPlayerApp.cloudConfig.defaultBody.featuresCloudConfig.liveDvrConfig.rewindDurationMs

  fun getLiveDvrFFIncrementMillis(): Long =
    FoxPlayerApp.cloudConfig.defaultBody.featuresCloudConfig.liveDvrConfig.fastForwardDurationMs
}
