/*
 * Runs the drag gesture loop for one row of a reorderable list. It builds the start, drag and end
 * callbacks from the row's shared snapshot states and passes them to Compose's detectDragGestures
 * body through awaitEachGesture. The start callback is built from movingItemIndex and the row
 * index, and each drag update from globalOffsetY and localOffsetYDelegate. The end callback is
 * DragModifierPointerLambda, which reports the new order and clears the states. Each gesture goes
 * start, then repeated drags, then end, and all rows share the same state objects.
 */
package com.valroto.fts.mobile.android.ui.common.lists

import androidx.compose.foundation.gestures.`DragGestureDetectorKt$detectDragGestures$4`
import androidx.compose.foundation.gestures.`DragGestureDetectorKt$detectDragGestures$9`
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.`LazyListState$prefetchState$1`
import androidx.compose.material3.`ButtonKt$Button$2$1`
import androidx.compose.material3.`ModalBottomSheetKt$Scrim$dismissSheet$1$1$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import com.valroto.fts.mobile.android.ui.navigation.`NavGraphKt$NavGraph$2$7`
import com.valroto.fts.mobile.core.profile.`FoxProfileProvider$logout$2`
import kotlin.jvm.internal.Ref

suspend fun SuspendingPointerInputModifierNodeImpl.detectDragGestures(
    movingItemIndex: ParcelableSnapshotMutableIntState,
    index: Int,
    animatedItemIndex: ParcelableSnapshotMutableIntState,
    globalOffsetY: ParcelableSnapshotMutableFloatState,
    offset: ParcelableSnapshotMutableFloatState,
    height: MutableState<*>,
    onInterestOrderChanged: `FoxProfileProvider$logout$2`,
    dataList: List<*>,
    data: Any,
    localOffsetYDelegate: ParcelableSnapshotMutableFloatState
) {
    val onDragStart = `LazyListState$prefetchState$1`(movingItemIndex, index, 3)
    // Gets this pointer node as its density source for converting the row height.
    val onDragEnd = DragModifierPointerLambda(
        animatedItemIndex,
        index,
        globalOffsetY,
        offset,
        this,
        height,
        onInterestOrderChanged,
        dataList,
        data,
        movingItemIndex,
        localOffsetYDelegate
    )
    val onDrag = `ButtonKt$Button$2$1`(14, globalOffsetY, localOffsetYDelegate)
    // Start, drag and end callbacks wired into the drag gesture loop
    val startAdapter = `NavGraphKt$NavGraph$2$7`(1, onDragStart)
    // onDragStart and onDragEnd are wrapped before they go to the gesture body, while onDrag is
    // passed as it is.
    val endAdapter = `ModalBottomSheetKt$Scrim$dismissSheet$1$1$1`(onDragEnd, 1)
    // A mutable long cell shared with the gesture body. It is created once per call, so it lasts
    // across all gestures of this loop.
    val overSlop = Ref.LongRef()
    // awaitEachGesture repeats the body for every new gesture, so this call stays suspended for as
    // long as pointer input stays active.
    awaitEachGesture(
        `DragGestureDetectorKt$detectDragGestures$9`(
            `DragGestureDetectorKt$detectDragGestures$4`.`INSTANCE$1`,
            overSlop,
            null,
            startAdapter,
            onDrag,
            `DragGestureDetectorKt$detectDragGestures$4`.INSTANCE,
            endAdapter,
            null
        )
    )
}
