/*
 * Wraps an upstream flow so that each collection sends its values through a collector chosen by
 * classId, built around the downstream collector.
 */
package com.hedgehog.commentssdk.ui.core

import androidx.datastore.core.DataStoreMapCollector

import com.valroto.fts.mobile.core.cloud.OverridableCloudMapCollector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReportSheetOpenStatusMapFlow(
    private val thisUnsafeTransform: Flow<Any?>,
    private val classId: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // classId 0 picks OverridableCloudMapCollector with 12; any other value, negative ones
        // included, falls to DataStoreMapCollector with 7.
        when (classId) {
            0 -> thisUnsafeTransform.collect(
                OverridableCloudMapCollector(
                    collector,
                    12
                )
            )
            else -> thisUnsafeTransform.collect(
                DataStoreMapCollector(
                    collector,
                    7
                )
            )
        }
    }
}
