/*
 * VOD end event that carries an id and the seconds spent, labelled "vod"; toString begins with
 * "Vod" instead of the class name.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

data class ContentEndTypeVod(
        override val id: String,
        override val timeSpentSeconds: Long,
) : ContentEndType("vod") {
    override fun toString(): String {
        return "Vod(id=$id, timeSpentSeconds=$timeSpentSeconds)"
    }
}
