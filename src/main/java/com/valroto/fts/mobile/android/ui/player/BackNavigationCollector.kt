/*
 * Turns each bottom sheet value into the back navigation flag, which is true only for Expanded and
 * false for every other value.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.valroto.fts.mobile.android.ui.player

import androidx.compose.material3.SheetValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class BackNavigationCollector (
    private val isBackNavigationEnabled: MutableState<Boolean>,
) : FlowCollector<SheetValue> {

    override suspend fun emit(value: SheetValue) {
        // The flag is overwritten on every emission rather than toggled.
        isBackNavigationEnabled.value = value == SheetValue.Expanded
    }
}
