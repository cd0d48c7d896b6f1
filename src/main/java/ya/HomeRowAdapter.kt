/*
 * Renders layout components as rows of a list. The view type is the component type's ordinal,
 * which onCreateViewHolder turns back into a view class; onBindViewHolder then feeds the
 * component's model to that view. Shelf cards and the radar button call click, which packs the
 * row's items, the clicked index and 1-based analytics positions into a HomeItemClickEvent for
 * onItemClick. Every item must be a Component, because getItemViewType and the diff callback cast
 * to it.
 */
package ya

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.layout.HorizontalLayoutManager
import com.valroto.fts.android.ui.widget.hourlyforecast.HourlyForecastView
import com.valroto.fts.android.ui.widget.livepreview.LivePreviewView
import com.valroto.fts.android.ui.widget.weatherwidget.WeatherWidgetView
import com.valroto.fts.android.ui.widget.weatherwidget.WeatherWidgetViewAlt
import com.valroto.fts.android.ui.widget.weeklyforecast.WeeklyForecastView
import com.valroto.fts.core.network.layout.model.component.Component
import com.valroto.fts.core.network.layout.model.component.ComponentType
import com.valroto.fts.core.network.layout.model.component.CurrentForecastComponent
import com.valroto.fts.core.network.layout.model.component.HourlyForecastComponent
import com.valroto.fts.core.network.layout.model.component.LivePreviewComponent
import com.valroto.fts.core.network.layout.model.component.RadarComponent
import com.valroto.fts.core.network.layout.model.component.VodShelfComponent
import com.valroto.fts.core.network.layout.model.component.WeeklyForecastComponent
import kc.SearchResultPage
import media.MediaItem
import model.LivePreviewItem

/**
 * The rows of a layout (home, weather, US & World), one per component, each in the view of its
 * type; types this app has no view for take no room. A click on a shelf's video (or the radar
 * button) goes to [onItemClick] with the row's items, to play on from the clicked one.
 */
class HomeRowAdapter(private val context: Context) : ListAdapter<Any, RecyclerView.ViewHolder>(SAME_COMPONENT) {

    /**
     * While this is null, clicks do nothing.
     */
    var onItemClick: ((HomeItemClickEvent) -> Unit)? = null

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int) = (getItem(position) as Component).componentType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // entries[viewType] reverses the ordinal from getItemViewType. Component types not listed
        // here get an empty plain View.
        val view = when (ComponentType.entries[viewType]) {
            ComponentType.VOD_SHELF -> LayoutInflater.from(context).inflate(R.layout.home_row_shelf, parent, false)
            ComponentType.LIVE_PREVIEW -> LivePreviewView(context, null)
            ComponentType.CURRENT_FORECAST -> WeatherWidgetView(context, null)
            ComponentType.HOURLY_FORECAST -> HourlyForecastView(context, null)
            ComponentType.WEEKLY_FORECAST -> WeeklyForecastView(context, null)
            ComponentType.RADAR -> WeatherWidgetViewAlt(context, null)
            else -> View(context)
        }
        // Views built in code carry no layout params, unlike the inflated shelf. They get full
        // width and their own height.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Each branch casts itemView to the view made for that type. Types without a branch are
        // left untouched, and a live preview gets position + 1 as its 1-based row.
        when (val row = getItem(position)) {
            is VodShelfComponent -> {
                view.findViewById<TextView>(R.id.home_row_title).text = row.model.title
                view.findViewById<RecyclerView>(R.id.home_row_items).apply {
                    // A recycled holder keeps its layout manager, but the card adapter is rebuilt
                    // with this component's items on every bind.
                    if (layoutManager == null) layoutManager = HorizontalLayoutManager(context)
                    val items = row.model.content.map(MediaItem::from)
                    // The lambda captures this bind's position and title, and click turns them
                    // into the analytics row.
                    adapter = CardAdapter(items) { index -> click(items, index, position, row.componentType, row.model.title) }
                }
            }
            is LivePreviewComponent -> (view as LivePreviewView).setData(
                LivePreviewItem(row.model.title, null, row.model.thumbnailUrl, MediaItem(row.model.title, row.model.thumbnailUrl, row.model.station, null, null, null, true, false)),
                position + 1, row.model.title,
            )
            is CurrentForecastComponent -> (view as WeatherWidgetView).setData(row.model.data)
            is HourlyForecastComponent -> (view as HourlyForecastView).setData(row.model)
            is WeeklyForecastComponent -> (view as WeeklyForecastView).setData(row.model)
            is RadarComponent -> (view as WeatherWidgetViewAlt).radarButton.setOnClickListener {
                // The radar string is both the item title and the row title. The clicked list
                // holds only the radar video, so the index is 0.
                val title = context.getString(R.string.radar)
                click(listOf(MediaItem(title, null, row.model.videoSource, null, null, null, false, false)), 0, position, row.componentType, title)
            }
        }
    }

    /**
     * Example: a click on the second card of the third row (row 2, index 1) sends the positions
     * "3" and "3,2" with that card's title.
     */
    private fun click(items: List<MediaItem>, index: Int, row: Int, type: ComponentType, rowTitle: String) {
        onItemClick?.invoke(
            HomeItemClickEvent(
                SearchResultPage(items, index),
                MediaAnalyticsItem(items[index].title, "${row + 1}", "${row + 1},${index + 1}", type, rowTitle),
            )
        )
    }

    /** A shelf's video cards. */
    private class CardAdapter(private val items: List<MediaItem>, private val onClick: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_card_item, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.video_card_title).text = item.title
            // Glide shows the video_card placeholder until the image loads, then center-crops the
            // image into the card.
            Glide.with(holder.itemView).load(item.imageUrl).placeholder(R.drawable.video_card).centerCrop()
                .into(holder.itemView.findViewById<ImageView>(R.id.video_card_image))
            // bindingAdapterPosition is read when the click happens, so the index follows the
            // card's current place rather than its place at bind time.
            holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
        }
    }

    private companion object {
        val SAME_COMPONENT = object : DiffUtil.ItemCallback<Any>() {
            // Two items count as the same row when they share a class and a component id. The
            // casts fail for items that are not Components.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                oldItem.javaClass == newItem.javaClass && (oldItem as Component).id == (newItem as Component).id

            // Contents are compared with equals, so a row is rebound whenever its component is not
            // equal to the old one. The suppression covers calling equals on Any.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
