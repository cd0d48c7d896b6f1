/*
 * Replays DraggableWrapper with the exact arguments captured from its last run, so the composer
 * can recompose that single wrapper without rerunning its caller.
 */
package com.valroto.fts.mobile.android.ui.common.lists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import com.valroto.fts.mobile.core.profile.`FoxProfileProvider$logout$2`
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Holds every argument DraggableWrapper needs so that the call can be repeated. The states are the
 * same shared objects the wrapper received.
 */
class DraggableWrapperLambda(
    private val index: Int,
    private val data: Any,
    private val animatedItemIndex: ParcelableSnapshotMutableIntState,
    private val globalOffsetY: ParcelableSnapshotMutableFloatState,
    private val offset: ParcelableSnapshotMutableFloatState,
    private val movingItemIndex: ParcelableSnapshotMutableIntState,
    private val height: MutableState<*>,
    private val dataList: List<*>,
    private val onInterestOrderChanged: `FoxProfileProvider$logout$2`,
    private val content: ComposableLambdaImpl,
    private val changed: Int
) : Lambda<Unit>(2), Function2<Any, Any, Unit> {
    /**
     * p1 must be the Composer. The flags passed on come from the captured changed value, with its
     * low bit set and run through updateChangedFlags, and not from p2.
     */
    override fun invoke(p1: Any, p2: Any) {
        p1 as Composer
        (p2 as Number).toInt()
        DraggableWrapper(
            index = index,
            data = data,
            animatedItemIndex = animatedItemIndex,
            globalOffsetY = globalOffsetY,
            offset = offset,
            movingItemIndex = movingItemIndex,
            height = height,
            dataList = dataList,
            onInterestOrderChanged = onInterestOrderChanged,
            content = content,
            composer = p1 as Composer,
            updateChangedFlags(changed or 1)
        )
    }
}
