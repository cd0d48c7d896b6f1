/*
 * Each call returns a fresh MutableState set to false, used as a rememberSaveable initializer.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@Suppress("ktlint")
internal object DescriptionExpandedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
