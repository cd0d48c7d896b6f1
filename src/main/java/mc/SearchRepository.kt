package mc

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.valroto.fts.core.network.api.FoxApi
import kc.SearchResultPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import media.MediaItem
import zc.StationProvider

/** The chosen station's video search (the spark search API of the config), a page at a time. */
class SearchRepository(private val configInteractor: ConfigInteractor, private val stationProvider: StationProvider) {

    /** The videos that match [query]; each result holds its page, so a click plays on from it. */
    fun search(query: String, scope: CoroutineScope): Flow<PagingData<SearchResultPage>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 1, initialLoadSize = PAGE_SIZE)) {
            SearchPagingSource(query)
        }.flow.cachedIn(scope)

    private inner class SearchPagingSource(private val query: String) : PagingSource<Int, SearchResultPage>() {
        override fun getRefreshKey(state: PagingState<Int, SearchResultPage>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchResultPage> = try {
            val from = params.key ?: 0
            val station = checkNotNull(stationProvider.selectedStation.value) { "No station chosen" }
            val path = checkNotNull(configInteractor.foxConfig) { "No config" }.apis.spark.paths.searchEndpoint
            val data = FoxApi.forStation(station.sparkBaseUrl)
                .search(station.sparkBaseUrl + path, query, from, params.loadSize).searchResultData
            if (from == 0 && data.results.isEmpty()) {
                // Nothing matches: the screen tells so.
                LoadResult.Error(NoSuchElementException(query))
            } else {
                val items = data.results.map(MediaItem::from)
                val next = from + items.size
                LoadResult.Page(items.indices.map { SearchResultPage(items, it) }, null, next.takeIf { items.isNotEmpty() && it < data.existingTotal })
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private companion object {
        const val PAGE_SIZE = 4
    }
}
