/*
 * VOD start event labelled "vod" that carries an id, an autoplay flag and the video length in
 * whole seconds.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

data class ContentStartTypeVideoVod(
        override val id: String,
        override val isAutoPlay: Boolean,
        val videoLengthInSeconds: Int
) : ContentStartTypeVideo("vod") {

    override fun toString(): String {
        return "Vod(id=$id, isAutoPlay=$isAutoPlay, isMuted=$isMuted, videoLengthInSeconds=$videoLengthInSeconds)"
    }
    /**
     * Set to false outside the constructor, so equals, hashCode and copy never use it, although
     * toString still prints it.
     */
    override val isMuted: Boolean = false
}
