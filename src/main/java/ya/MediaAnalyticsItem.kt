package ya

import com.valroto.fts.core.network.layout.model.component.ComponentType

/** What the item-selected event tells of a clicked item; positions count from 1, "row,column". */
data class MediaAnalyticsItem(
    val itemTitle: String?,
    val componentPosition: String,
    val itemInComponentPosition: String,
    val itemType: ComponentType,
    val componentTitle: String,
)
