/*
 * Adds autoplay and mute flags for video start events and passes each subtype's label string to
 * ContentStartType.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

abstract class ContentStartTypeVideo(value: String) : ContentStartType(value) {
    abstract val isAutoPlay: Boolean

    abstract val isMuted: Boolean
}
