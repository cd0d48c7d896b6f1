/*
 * Flow collector handing each emitted list of row items, unchanged, to the adapter's submitList.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import ya.HomeRowAdapter
import kotlinx.coroutines.flow.FlowCollector

class ItemsFlowCollector(private val adapter: HomeRowAdapter) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        adapter.submitList(value)
    }
}
