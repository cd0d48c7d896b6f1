/*
 * Implements, in one class, the lambdas that the player screen's Compose layout passes around: a
 * semantics setter, a number halver, ConstrainScope blocks, MotionLayout key position and key
 * attribute blocks, and the motion scene for the player bottom sheet. Each instance holds an index
 * fixed at construction, and invoke casts its argument to the scope type that index expects before
 * applying settings. The companion creates one shared instance per index. The keyframe-set
 * branches pass the matching companion instances to frame(), and the motion-scene branch wires
 * named references into two constraint sets and a default transition.
 */
@file:OptIn(ExperimentalComposeUiApi::class, ExperimentalMotionApi::class)

package com.valroto.fts.mobile.android.ui.player

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.CurveFit
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.KeyAttributeScope
import androidx.constraintlayout.compose.KeyAttributesScope
import androidx.constraintlayout.compose.KeyPositionScope
import androidx.constraintlayout.compose.KeyPositionsScope
import androidx.constraintlayout.compose.MotionSceneScope
import androidx.constraintlayout.compose.Visibility
import com.valroto.fts.mobile.android.ui.screens.KetchTransitionBlock

/**
 * One class backing several small semantics, constraint, keyframe and motion-scene lambdas of the
 * player screen; [index] selects which one an instance runs.
 */
class PlayerLayoutLambda(private val index: Int) : (Any?) -> Any {

    /**
     * The unchecked casts below treat companion instances as KeyPositionScope.() -> Unit or
     * KeyAttributeScope.() -> Unit; on the JVM both are Function1 with the scope as the first
     * argument, so invoke receives that scope as p, and its Unit result fits.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any {
        // Every branch casts p to the type its index expects, so any other argument type throws
        // ClassCastException; every branch except index 1 returns Unit.
        return when (index) {
            0 -> {
                // Makes test tags of this semantics node and its descendants visible as resource
                // ids to UI testing tools.
                val receiver = p as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                Unit
            }

            // Accepts any Number and returns half of it as a Float: 80 gives 40f, and an Int 3
            // gives 1.5f rather than an integer 1.
            1 -> (p as Number).toFloat() * 0.5f

            2 -> {
                // Pins the element to the parent's start, end and top edges with full constrained
                // width and zero height, so it takes no vertical space.
                val scope = p as ConstrainScope
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
                scope.top.linkTo(scope.parent.top)
                scope.width = Dimension.fillToConstraints
                scope.height = Dimension.value(0.dp)
                Unit
            }

            3 -> {
                // Same anchoring as index 2, but with a fixed 80 dp height.
                val scope = p as ConstrainScope
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
                scope.top.linkTo(scope.parent.top)
                scope.width = Dimension.fillToConstraints
                scope.height = Dimension.value(80.dp)
                Unit
            }

            4 -> {
                val scope = p as ConstrainScope
                // Alpha 0 makes the element invisible while it keeps its constraints; unlike index
                // 6, it is not Gone.
                scope.alpha = 0f
                scope.top.linkTo(scope.parent.top)
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
                scope.width = Dimension.fillToConstraints
                scope.height = Dimension.value(0.dp)
                Unit
            }

            5 -> {
                val scope = p as ConstrainScope
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
                scope.top.linkTo(scope.parent.top)
                scope.width = Dimension.fillToConstraints
                // Height follows the content's measured size instead of a fixed value.
                scope.height = Dimension.wrapContent
                Unit
            }

            6 -> {
                val scope = p as ConstrainScope
                // Gone takes the element out of layout, and the zero width and height keep its
                // size at nothing as well.
                scope.visibility = Visibility.Gone
                scope.height = Dimension.value(0.dp)
                scope.width = Dimension.value(0.dp)
                Unit
            }

            7 -> {
                val scope = p as KeyPositionScope
                // Used at frame 65 through index 8: percentWidth, percentHeight and percentX of 1
                // put the element at its end size and end horizontal position by that frame, with
                // linear curve fitting.
                scope.curveFit = CurveFit.Linear
                scope.percentWidth = 1f
                scope.percentHeight = 1f
                scope.percentX = 1f
                Unit
            }

            8 -> {
                (p as KeyPositionsScope).frame(65, keyPositionAt65 as KeyPositionScope.() -> Unit)
                Unit
            }

            9 -> {
                val scope = p as KeyPositionScope
                scope.curveFit = CurveFit.Linear
                // Used at frame 60 through index 10: a percentX above 1 places this keyframe past
                // the end position horizontally, so the path overshoots before settling at frame
                // 100.
                scope.percentX = 1.3f
                Unit
            }

            10 -> {
                (p as KeyPositionsScope).frame(60, keyPositionAt60 as KeyPositionScope.() -> Unit)
                Unit
            }

            11 -> {
                val scope = p as KeyPositionScope
                scope.curveFit = CurveFit.Linear
                // Used at frame 25 through index 12: percentX 0 holds the horizontal position at
                // its start value.
                scope.percentX = 0f
                Unit
            }

            12 -> {
                (p as KeyPositionsScope).frame(25, keyPositionAt25 as KeyPositionScope.() -> Unit)
                Unit
            }

            13 -> {
                (p as KeyAttributeScope).alpha = 1f
                Unit
            }

            14 -> {
                (p as KeyAttributesScope).frame(25, visibleKeyAttributeAt25 as KeyAttributeScope.() -> Unit)
                Unit
            }

            15 -> {
                (p as KeyAttributeScope).alpha = 0f
                Unit
            }

            16 -> {
                (p as KeyAttributesScope).frame(10, hiddenKeyAttributeAt10 as KeyAttributeScope.() -> Unit)
                Unit
            }

            17 -> {
                (p as KeyAttributeScope).alpha = 0f
                Unit
            }

            18 -> {
                (p as KeyAttributesScope).frame(1, hiddenKeyAttributeAt1 as KeyAttributeScope.() -> Unit)
                Unit
            }

            19 -> {
                (p as KeyAttributeScope).alpha = 0f
                Unit
            }

            20 -> {
                (p as KeyAttributesScope).frame(50, hiddenKeyAttributeAt50 as KeyAttributeScope.() -> Unit)
                Unit
            }

            21 -> {
                (p as KeyAttributeScope).alpha = 0f
                Unit
            }

            22 -> {
                (p as KeyAttributeScope).alpha = 1f
                Unit
            }

            23 -> {
                val scope = p as KeyAttributesScope
                // Keeps the element hidden at frame 95 and fully visible at frame 100, so it
                // appears only in the last five percent of the transition.
                scope.frame(95, hiddenKeyAttributeAt95 as KeyAttributeScope.() -> Unit)
                scope.frame(100, visibleKeyAttributeAt100 as KeyAttributeScope.() -> Unit)
                Unit
            }

            24 -> {
                val scope = p as MotionSceneScope
                // createRefFor matches these ids to the layoutId values given to the composables,
                // so a renamed id must change on both sides.
                val miniPlayerContainerRef = scope.createRefFor("miniPlayerContainerRef")
                val playerRef = scope.createRefFor("playerRef")
                val miniPlayerVideoTitleRef = scope.createRefFor("miniPlayerVideoTitleRef")
                val topInsetPaddingRef = scope.createRefFor("topInsetPaddingRef")
                val miniPlayerControlsRef = scope.createRefFor("miniPlayerControlsRef")
                val playerScreenContentRef = scope.createRefFor("playerScreenContentRef")
                val caretButtonRef = scope.createRefFor("caretButtonRef")
                val miniPlayerClickableContainerRef = scope.createRefFor("miniPlayerClickableContainerRef")
                val miniPlayerProgressBarRef = scope.createRefFor("miniPlayerProgressBarRef")
                val miniPlayerLiveBadgeRef = scope.createRefFor("miniPlayerLiveBadgeRef")
                // The start and end sets take the same ten references in the same order and differ
                // only in the last argument, 0 versus 1.
                val startSet = scope.constraintSet(
                    constraintSetContent = PlayerBottomSheetConstraintSet(
                        topInsetPaddingRef, miniPlayerContainerRef, playerRef, miniPlayerVideoTitleRef,
                        miniPlayerControlsRef, playerScreenContentRef, caretButtonRef,
                        miniPlayerClickableContainerRef, miniPlayerProgressBarRef, miniPlayerLiveBadgeRef, 0
                    )
                )
                val endSet = scope.constraintSet(
                    constraintSetContent = PlayerBottomSheetConstraintSet(
                        topInsetPaddingRef, miniPlayerContainerRef, playerRef, miniPlayerVideoTitleRef,
                        miniPlayerControlsRef, playerScreenContentRef, caretButtonRef,
                        miniPlayerClickableContainerRef, miniPlayerProgressBarRef, miniPlayerLiveBadgeRef, 1
                    )
                )
                // defaultTransition animates from startSet to endSet; KetchTransitionBlock
                // receives seven of the ten references.
                scope.defaultTransition(
                    startSet,
                    endSet,
                    KetchTransitionBlock(
                        playerRef, miniPlayerControlsRef, playerScreenContentRef, miniPlayerVideoTitleRef,
                        miniPlayerLiveBadgeRef, miniPlayerProgressBarRef, caretButtonRef
                    )
                )
                Unit
            }

            25 -> {
                p as String
                Unit
            }

            else -> {
                // Any index without its own branch, such as 26, lands here and does the same as
                // index 0.
                val receiver = p as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                Unit
            }
        }
    }

    /**
     * Holds one shared instance per index, created when the companion initializes; branches 8, 10,
     * 12, 14, 16, 18, 20 and 23 read their keyframe instances from here at call time.
     */
    companion object {
        /**
         * Each name describes the branch its index runs, so an index and its name must change
         * together.
         */
        val halfValue = PlayerLayoutLambda(1)
        val topAlignedZeroHeight = PlayerLayoutLambda(2)
        val topAligned80Height = PlayerLayoutLambda(3)
        val hiddenTopAlignedZeroHeight = PlayerLayoutLambda(4)
        val topAlignedWrapHeight = PlayerLayoutLambda(5)
        val goneZeroSize = PlayerLayoutLambda(6)
        val keyPositionAt65 = PlayerLayoutLambda(7)
        val keyPositionsAt65 = PlayerLayoutLambda(8)
        val keyPositionAt60 = PlayerLayoutLambda(9)
        val keyPositionsAt60 = PlayerLayoutLambda(10)
        val keyPositionAt25 = PlayerLayoutLambda(11)
        val keyPositionsAt25 = PlayerLayoutLambda(12)
        val visibleKeyAttributeAt25 = PlayerLayoutLambda(13)
        val keyAttributesAt25 = PlayerLayoutLambda(14)
        val hiddenKeyAttributeAt10 = PlayerLayoutLambda(15)
        val keyAttributesAt10 = PlayerLayoutLambda(16)
        val hiddenKeyAttributeAt1 = PlayerLayoutLambda(17)
        val keyAttributesAt1 = PlayerLayoutLambda(18)
        val hiddenKeyAttributeAt50 = PlayerLayoutLambda(19)
        val keyAttributesAt50 = PlayerLayoutLambda(20)
        val hiddenKeyAttributeAt95 = PlayerLayoutLambda(21)
        val visibleKeyAttributeAt100 = PlayerLayoutLambda(22)
        val keyAttributesAt95And100 = PlayerLayoutLambda(23)
        val playerBottomSheetMotionScene = PlayerLayoutLambda(24)
        val ignoreString = PlayerLayoutLambda(25)
        /**
         * testTagsSemantics (index 0) and resourceIdTestTagsSemantics (index 26, through else)
         * behave the same.
         */
        val testTagsSemantics = PlayerLayoutLambda(0)
        val resourceIdTestTagsSemantics = PlayerLayoutLambda(26)
    }
}
