/*
 * Reacts to each emitted value in the way classId selects, casting the constructor arguments,
 * which are typed Any, to what that branch needs. Branch 0 forwards the owner's payloads for the
 * given type list. Branch 1 writes to a produce-state scope the result of a stored predicate over
 * a transition's current and target states. Any other classId treats the value as a Glide flow
 * instant and updates a GlideNode's primary content, transition and placeholder, then invalidates
 * its draw or its measurement. If classId doesn't match the arguments, a cast throws
 * ClassCastException.
 */
package com.urbanairship.remotedata

import android.graphics.drawable.Drawable
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.room.Room
import androidx.room.util.CursorUtil
import com.bumptech.glide.integration.compose.CrossFade
import com.bumptech.glide.integration.compose.DoNotTransition
import com.bumptech.glide.integration.compose.GlideNode
import com.bumptech.glide.integration.compose.GlideNode.Primary
import com.bumptech.glide.integration.compose.RequestState
import com.bumptech.glide.integration.ktx.GlideFlowInstant
import com.bumptech.glide.integration.ktx.Placeholder
import com.bumptech.glide.integration.ktx.Resource
import com.bumptech.glide.load.DataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PayloadFlowMapCollector(
    val downstream: Any,
    val owner: Any,
    val types: Any,
    val classId: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (classId) {
            0 -> {
                downstream as FlowCollector<Any>
                // The emitted value itself is ignored, and each emission starts a new payloads
                // lookup with the same types.
                downstream.emit((owner as RemoteData).payloads(types as List<String>))
            }
            1 -> {
                downstream as ProduceStateScope<Boolean>
                value as Boolean
                // The predicate is read from the MutableState on every emission, so its latest
                // lambda is used. An emitted false sets false without calling it.
                downstream.value = if (value) (types as MutableState<(Any, Any) -> Boolean>).value(
                    (owner as Transition<Any>).currentState,
                    owner.targetState,
                ) else false
            }
            else -> {
                value as GlideFlowInstant<*>
                downstream as GlideNode
                val (status, primary) =
                    when (value) {
                        is Resource -> {
                            val dataSource = value.dataSource
                            // Animates only the first resource that did not come from the memory
                            // cache, and only when the factory isn't the no-transition one. isFirstResource is
                            // cleared on both paths, so at most one transition is ever built per
                            // node.
                            if (dataSource != DataSource.MEMORY_CACHE && downstream.isFirstResource && downstream.transitionFactory != DoNotTransition.Factory) {
                                downstream.isFirstResource = false
                                downstream.transition = downstream.transitionFactory.build()
                                (owner as CoroutineScope).launch {
                                    // launch returns at once, so emit doesn't wait for the
                                    // animation, which runs in the owner's scope.
                                    maybeAnimate(downstream)
                                }
                            } else {
                                downstream.isFirstResource = false
                                downstream.transition = DoNotTransition
                            }

                            // The resource is cast to Drawable, and any other resource type throws
                            // ClassCastException here.
                            val primary: Primary.PrimaryDrawable = Primary.PrimaryDrawable(value.resource as Drawable)
                            val status: RequestState.Success = RequestState.Success(dataSource)

                            status to primary
                        }
                        is Placeholder -> {
                            // The first two statuses are still loading, the fourth one has failed
                            val status =
                                when (value.status.ordinal) {
                                    0, 1 -> RequestState.Loading
                                    2 -> throw IllegalStateException()
                                    3 -> RequestState.Failure
                                    else -> throw NoWhenBranchMatchedException()
                                }

                            // The painter configured on the node for this status is chosen.
                            // Loading uses loadingPlaceholder and Failure uses errorPlaceholder.
                            val painter: Painter? =
                                when (status) {
                                    is RequestState.Loading -> downstream.loadingPlaceholder
                                    is RequestState.Failure -> downstream.errorPlaceholder
                                    is RequestState.Success -> throw IllegalStateException()
                                }
                            // When the node has no painter for this status, the drawable that the
                            // placeholder instant carries is wrapped instead.
                            val primary: Primary =
                                painter?.let { Primary.PrimaryPainter(painter) } ?: Primary.PrimaryDrawable(value.placeholder)

                            // The placeholder painter always comes from the primary just chosen,
                            // and the stored position and size are cleared with it.
                            downstream.placeholder = primary.painter
                            downstream.placeholderPositionAndSize = null

                            status to primary
                        }
                    }
                // Both Resource and Placeholder instants end here, so every emission replaces the
                // primary.
                downstream.updatePrimary(primary)

                // A node with a fixed size only needs a redraw for new content. Otherwise its
                // measurement is invalidated, so layout can react to the new content's size.
                if (downstream.hasFixedSize) {
                    Room.invalidateDraw(downstream)
                } else {
                    CursorUtil.invalidateMeasurement(downstream)
                }
            }
        }
    }
}
