/*
 * Holds the relative path of the cloud config resource, built from its API version segment.
 */
package com.valroto.android.video.player.initializer

object CloudConfigConst {
    private const val CLOUD_CONFIG_API_VERSION = "v8"
    const val CLOUD_CONFIG_API_PATH = "$CLOUD_CONFIG_API_VERSION/config.json"
}
