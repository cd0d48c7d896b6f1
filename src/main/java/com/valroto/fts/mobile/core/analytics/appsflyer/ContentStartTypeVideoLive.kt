/*
 * Live video start event labelled "live" that carries an id and an autoplay flag.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

data class ContentStartTypeVideoLive(
        override val id: String,
        override val isAutoPlay: Boolean
) : ContentStartTypeVideo("live") {

    override fun toString(): String {
        return "Live(id=$id, isAutoPlay=$isAutoPlay, isMuted=$isMuted)"
    }
    /**
     * Set to false and declared outside the constructor, so the data class's equals, hashCode and
     * copy ignore it.
     */
    override val isMuted: Boolean = false
}
