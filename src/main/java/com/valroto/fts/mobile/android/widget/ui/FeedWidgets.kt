/*
 * Defines three Glance home-screen widgets that differ only in how many stories they show, plus
 * the receivers that host them. Each update fetches the items in provideGlance, outside
 * composition, then passes the finished list to a composable that draws one row per story or an
 * empty message. Each receiver schedules the background refresh when the first widget of its kind
 * is placed, reading the interval from debug data through the Hilt entry point.
 */
package com.valroto.fts.mobile.android.widget.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.widget.WidgetEntryPoint
import com.valroto.fts.mobile.android.widget.data.WidgetRefreshWorker
import com.valroto.fts.mobile.android.widget.fetchWidgetItems
import com.valroto.fts.mobile.android.widget.model.WidgetFeedItem
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The home screen widgets: the latest stories from Deniro (cached, see fetchWidgetItems), one, three
 * or five of them by size; a story opens its page.
 */
abstract class FeedWidget(private val maxCount: Int) : GlanceAppWidget() {
    /**
     * Fetching happens before provideContent because composable content can't suspend. The list is
     * fixed for this content.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val items = fetchWidgetItems(context, maxCount)
        // The empty text is resolved from resources here, so the composable needs only a string.
        provideContent { FeedWidgetContent(items, context.getString(R.string.widget_no_stories)) }
    }
}

/**
 * The widgets show 1, 3 and 5 stories.
 */
class SmallFeedWidget : FeedWidget(1)
class MediumFeedWidget : FeedWidget(3)
class LargeFeedWidget : FeedWidget(5)

@Composable
private fun FeedWidgetContent(items: List<WidgetFeedItem>, emptyText: String) {
    /**
     * Glance takes colours through ColorProvider. This is white text for the dark background set
     * below.
     */
    val textStyle = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp)
    /**
     * The background colour and padding are literals. These widgets don't read FoxTheme's locals.
     */
    Column(GlanceModifier.fillMaxSize().background(Color(0xFF0B1F3A)).padding(8.dp)) {
        // With no items only the message shows, because the forEach then draws nothing.
        if (items.isEmpty()) Text(emptyText, style = textStyle)
        items.forEach { item ->
            Row(
                GlanceModifier.fillMaxWidth().padding(vertical = 4.dp)
                    .clickable(actionStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.postUrl)))),
            ) {
                // A missing thumbnail leaves no 56 dp gap, but the spacer still indents the title
                // by 8 dp.
                item.thumbnail?.let { Image(ImageProvider(it), contentDescription = null, modifier = GlanceModifier.size(56.dp)) }
                Spacer(GlanceModifier.width(8.dp))
                Text(item.title, style = textStyle, maxLines = 3)
            }
        }
    }
}

/**
 * Hosts a widget on the home screen; the first one placed starts the widgets' refresh.
 */
abstract class FeedWidgetReceiver(override val glanceAppWidget: GlanceAppWidget) : GlanceAppWidgetReceiver() {
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // goAsync keeps the broadcast alive after onEnabled returns, while the scheduling runs in
        // a coroutine.
        val pending = goAsync()
        // Runs on the IO dispatcher, off the main thread.
        MainScope().launch(Dispatchers.IO) {
            val debugData = EntryPointAccessors.fromApplication(context, WidgetEntryPoint::class.java).debugData()
            WidgetRefreshWorker.schedule(context, debugData.getWidgetRefreshInterval())
            // Releases the broadcast once scheduling has returned.
            pending?.finish()
        }
    }
}

/**
 * Each receiver hosts one widget instance of its size.
 */
class SmallFeedWidgetReceiver : FeedWidgetReceiver(SmallFeedWidget())
class MediumFeedWidgetReceiver : FeedWidgetReceiver(MediumFeedWidget())
class LargeFeedWidgetReceiver : FeedWidgetReceiver(LargeFeedWidget())
