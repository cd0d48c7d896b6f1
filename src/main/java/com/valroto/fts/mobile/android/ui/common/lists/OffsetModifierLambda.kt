/*
 * Provides three size-related callbacks, chosen by kind, that all write into one untyped
 * MutableState. Kind 0 takes layout coordinates and stores the measured height as Dp plus 10. Kind
 * 1 takes a DpSize and stores it as an IntSize in pixels. Any other kind takes a center-position
 * function and builds a magnifier modifier element whose size callback is a kind 1 instance
 * sharing the same state and density. Kinds 0 and 1 store different types, so code reading the
 * state must cast to whatever the producing kind wrote.
 */
package com.valroto.fts.mobile.android.ui.common.lists

import android.os.Build
import androidx.compose.foundation.MagnifierElement
import androidx.compose.foundation.PlatformMagnifierFactory
import androidx.compose.foundation.PlatformMagnifierFactoryApi28Impl
import androidx.compose.foundation.PlatformMagnifierFactoryApi29Impl
import androidx.compose.foundation.isPlatformMagnifierSupported
import androidx.compose.material3.`ModalBottomSheetKt$Scrim$dismissSheet$1$1$1`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * kind picks the branch in invoke. The two public constructors only reorder the arguments, and the
 * first one fixes kind at 0.
 */
class OffsetModifierLambda private constructor(
    private val kind: Int,
    private val height: MutableState<Any?>,
    private val localDensity: Density
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    constructor(
        state: MutableState<Any?>,
        density: Density
    ) : this(0, state, density)

    constructor(
        density: Density,
        state: MutableState<Any?>,
        kind: Int
    ) : this(kind, state, density)

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val coordinates = p as LayoutCoordinates
                val pixels = coordinates.size.height
                // For example, a 200px row at density 2 becomes 100dp and is stored as 110dp, so
                // the extra 10dp becomes part of the stored height.
                height.value = Dp(
                    with(localDensity) { pixels.toDp() }.value + 10
                )
                return Unit
            }

            1 -> {
                val size = p as DpSize
                // Each dimension is rounded to whole pixels on its own. For example, 40.5dp by
                // 20dp at density 2 gives IntSize(81, 40).
                val width = with(localDensity) { size.width.roundToPx() }
                val height = with(localDensity) { size.height.roundToPx() }
                this.height.value = IntSize(width, height)
                return Unit
            }

            else -> {
                val center = p as Function0<*>
                // The center function is wrapped before it goes to the magnifier element.
                val new = `ModalBottomSheetKt$Scrim$dismissSheet$1$1$1`(center, 2)
                val modifier = Modifier.Companion
                val onSizeChanged = OffsetModifierLambda(
                    localDensity,
                    height,
                    1
                )
                // Platform magnifiers need API level 28 or higher, and below that this branch
                // throws instead of returning a modifier.
                val supported = isPlatformMagnifierSupported()
                if (!supported) {
                    throw UnsupportedOperationException("Magnifier is only supported on API level 28 and higher.")
                }
                // API 28 gets its own factory, while 29 and above share the other one.
                val platform: PlatformMagnifierFactory = if (Build.VERSION.SDK_INT == 28) {
                    PlatformMagnifierFactoryApi28Impl
                } else {
                    PlatformMagnifierFactoryApi29Impl
                }
                val magnifier = if (isPlatformMagnifierSupported()) {
                    // The element receives the wrapped center, the kind 1 size callback that
                    // writes into the same state, and the chosen factory. Its other arguments are
                    // fixed values.
                    MagnifierElement(
                        new,
                        null,
                        onSizeChanged,
                        Float.NaN,
                        true,
                        DpSize.Unspecified,
                        Dp.Unspecified,
                        Dp.Unspecified,
                        true,
                        platform
                    )
                } else {
                    modifier
                }
                return magnifier
            }
        }
    }
}
