/*
 * No-argument action that writes a constant chosen by classId into one shared MutableState<Any?>.
 * Ids 2 and 3 store null and PendingAvatarAction.ResetToDefault; ids 0, 5, 9–11, 13, 20–23 and
 * 25–28 store true; the rest, including any id outside 0–28, store false.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.MutableState
import com.hedgehog.commentssdk.ui.avatar.PendingAvatarAction

internal class StateSetterAction(
    private val state: MutableState<Any?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> state.value = true
            1 -> state.value = false
            // When ids 2 or 3 are used, readers of this state must accept null and the avatar
            // reset value, not only Booleans.
            2 -> state.value = null
            3 -> state.value = PendingAvatarAction.ResetToDefault
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = true
            10 -> state.value = true
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = true
            14 -> state.value = false
            15 -> state.value = false
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = false
            20 -> state.value = true
            21 -> state.value = true
            22 -> state.value = true
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = true
            26 -> state.value = true
            27 -> state.value = true
            28 -> state.value = true
            else -> state.value = false
        }
    }
}
