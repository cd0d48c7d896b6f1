package com.valroto.fts.mobile.android.ui.screens.you

import androidx.compose.runtime.State

internal fun loadMoreItemsIfNeeded(lastVisibleIndex: State<Int?>, items: List<Any>, onLoadMoreItems: () -> Unit) {
    // A null index returns without loading. With 10 items, index 9 gives diff 1 and loads, while
    // index 8 gives diff 2 and does not.
    val diff = items.size - (lastVisibleIndex.value ?: return)

    // Load more content if we're one away from the end of the list
    if (diff < 2) {
        onLoadMoreItems.invoke()
    }
}
