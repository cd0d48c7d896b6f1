/*
 * A landing header is either saveable, with a topic id, type and saved flag, or static, with only
 * a title.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.topicLanding

sealed class LandingHeaderState {
    abstract val title: String

    data class SaveableHeaderState(
        override val title: String,
        val topicId: String,
        val type: String,
        val isSaved: Boolean
    ) : LandingHeaderState()

    data class StaticHeaderState(override val title: String) : LandingHeaderState()
}
