package oc

import com.valroto.fts.core.network.layout.model.component.Component

/**
 * Where a layout (home, weather, national) is in loading, with its rows: [status] is one of the
 * codes below, [data] the layout's components (the last ones loaded, while a new load runs or
 * after it failed).
 */
data class ConfigState(val status: Int, val data: List<Component>) {
    companion object {
        const val IDLE = 0
        const val LOADING = 2
        const val FAILED = 3
        const val LOADED = 4
    }
}
