/*
 * Runs one of five stored actions when called with no arguments. The actions report item
 * selections or navigation to analytics handlers, or adjust a comment's score. The five-argument
 * constructor takes kind directly, while the four-argument one fixes kind 3: a navigation event
 * followed by a callback. Each branch casts target, value and callback to the types it expects, so
 * every kind must be built with matching arguments or invoke throws ClassCastException.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.MutableState
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.network.deniro.model.LiveBlogEntry
import com.valroto.fts.mobile.network.deniro.model.weather.data.DailyWeatherData
import com.hedgehog.commentssdk.view_models.comments.AdjustScoreViewModel

class LiveBlogKtExternalSyntheticLambda10 : Function0<Any?> {
    // Selects which captured action this instance runs
    val kind: Int
    val target: Any?
    val value: Any?
    val position: Int
    val callback: Any?

    constructor(position: Int, kind: Int, target: Any?, value: Any?, callback: Any?) {
        this.kind = kind
        this.target = target
        this.value = value
        this.position = position
        this.callback = callback
    }

    constructor(handler: AdobeAnalyticsEventHandler, category: String, callback: Function1<*, *>, position: Int) {
        kind = 3
        target = handler
        value = category
        this.callback = callback
        this.position = position
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val handler = target as FoxSelectedItemEventHandler
                val entry = value as LiveBlogEntry
                val function = callback as Function0<*>
                // The zero-based position is reported one-based in second place, so position 0
                // gives "1,1". The callback runs only after the selection has been reported.
                handler.onItemSelected("live blog", entry.title, "1," + (position + 1))
                function.invoke()
                return Unit
            }
            1 -> {
                val handler = target as FoxSelectedItemEventHandler
                val data = value as DailyWeatherData
                handler.onItemSelected("forecast", data.dayText, "1," + (position + 1))
                return Unit
            }
            2 -> {
                val handler = target as FoxSelectedItemEventHandler
                val text = value as String
                // Here the one-based position comes first, so position 2 gives "3,1", whereas
                // kinds 0 and 1 put it second.
                handler.onItemSelected("forecast", text, (position + 1).toString() + ",1")
                return Unit
            }
            3 -> {
                val handler = target as AdobeAnalyticsEventHandler
                val category = value as String
                @Suppress("UNCHECKED_CAST")
                val function = callback as Function1<Any?, Any?>
                handler.sendNavigationEvent(category, "you", "category landing")
                // The callback receives position as a boxed Int, after the navigation event has
                // been sent.
                function.invoke(position)
                return Unit
            }
            else -> {
                // Any kind other than 0 to 3, negative values included, lands here. callback must
                // be a MutableState holding a String.
                val model = target as AdjustScoreViewModel
                val commentId = value as String
                val score = ((callback as MutableState<*>).value as String).toIntOrNull()
                // Text that is not a number, such as "abc", makes toIntOrNull return null, so no
                // score is adjusted.
                if (score != null) {
                    model.adjustScore(score, position, commentId)
                }
                return Unit
            }
        }
    }
}
