/*
 * Implements several composable bodies behind one Function3, and classId picks which one runs: 0
 * draws a centred row with one text, 1 shows sorting pills bound to a view model, 2 shows a column
 * with a divider and then either a shimmer or a view-more button, and 3 and the fallback wrap
 * CommentsCtaSheetBinding. The secondary constructors put values into the three generic fields in
 * the order each branch casts them back, so what a field holds depends on classId. Every branch
 * first checks the incoming change flags and skips to the group end when nothing changed and the
 * composer is skipping. Each branch keeps its replace groups and node groups balanced, which the
 * Composer needs to match slot data between compositions.
 */
package com.hedgehog.commentssdk.ui.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$animateTooltip$2`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpKt
import androidx.core.app.NavUtils
import com.hedgehog.commentssdk.SdkThemeMode
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.ui.comments_tree.NewsCommentViewTreeKtExternalSyntheticLambda16
import com.hedgehog.commentssdk.ui.comments_tree.NewsCommentViewTreeKtExternalSyntheticLambda23
import com.hedgehog.commentssdk.ui.comments_tree.SortType
import com.hedgehog.commentssdk.ui.comments_tree.SortingPillButtonsKt
import com.hedgehog.commentssdk.ui.components.CommentsButtonKt
import com.hedgehog.commentssdk.ui.components.CommentsButtonKtCommentsCtaHost11
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import dagger.hilt.android.internal.ThreadUtil
import tv.belsario.ui.c.a
import tv.belsario.utils.StringUtils

// One class shared by several composable lambdas; classId selects which body runs.
class OutlinedButtonKtSdkOutlinedButton1(
    val textStyle: Any?,
    val textColor: Any?,
    val text: Any?,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Sets up branch 2: the view model goes into textStyle, the state into textColor and the
     * string into text, which is where that branch reads them back.
     */
    constructor(viewModel: TreeTopicsViewModel, text: String, state: State<*>) : this(viewModel, state, text, 2)

    /**
     * Sets up the fallback branch (classId 4) with the height spec in textStyle and the composable
     * content in textColor; the string stays in text.
     */
    constructor(text: String, heightSpec: SheetHeightSpec.Fraction, content: ComposableLambdaImpl) :
        this(heightSpec, content, text, 4) {
        val mode = SdkThemeMode.DARK
        val style = ReactStyle.SINGLE
    }

    /**
     * Sets up branch 3 the same way as the content constructor, except that textColor carries a
     * click action that is handed to CommentsCtaSheetBinding.
     */
    constructor(text: String, heightSpec: SheetHeightSpec.Fraction, action: Function0<*>) :
        this(heightSpec, action, text, 3) {
        val mode = SdkThemeMode.DARK
        val style = ReactStyle.SINGLE
    }

    override fun invoke(receiver: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        // This sentinel is what the composer returns when nothing has been remembered yet at a
        // slot; branches 1 and 2 compare against it so they create their callbacks on first
        // composition.
        val empty = Composer.Empty
        val changedBit = 4
        when (classId) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = (flagsArg as Number).toInt()
                // This is the skip test for the bodies that ignore the receiver. With flags 16, 16
                // and 0x11 is 16, so an unchanged call may reuse the previous output when the
                // composer is skipping. With 17 the force bit makes the result 17, and the body
                // runs.
                if ((intValue and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The row takes only the width its text needs and centres that text both
                    // horizontally and vertically.
                    val modifier = SizeKt.`wrapContentWidth$default`()
                    val center = Arrangement.Center
                    val vertical = Alignment.CenterVertically
                    var style = textStyle as TextStyle?
                    val color = textColor as Color?
                    val s = text as String?
                    val measurePolicy = RowKt.rowMeasurePolicy(center, vertical, composer, 54)
                    val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(composer)
                    val impl = composer as ComposerImpl
                    val localMap = impl.currentCompositionLocalScope()
                    val materialized = DpKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Starts a layout node. A new node is created only while inserting; otherwise
                    // the existing node is reused and only its properties are updated below.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written to the node only on insertion or when it
                    // differs from the remembered copy, which avoids redundant node updates.
                    if (impl.inserting || impl.rememberedValue() != currentCompositeKeyHash) {
                        impl.updateRememberedValue(currentCompositeKeyHash)
                        impl.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    impl.startReplaceGroup(-705016288)
                    // When no style is passed, a default is built: bold, 16 sp and
                    // FantasticFoxFamily. That default is then copied with the 16 sp size set
                    // again.
                    if (style == null) {
                        val typography = impl.consume(TypographyKt.LocalTypography) as Typography
                        val roboto = com.hedgehog.commentssdk.ui.theme.TypographyKt.RobotoFamily
                        val fantasticFox = com.hedgehog.commentssdk.ui.theme.TypographyKt.FantasticFoxFamily
                        val weight = FontWeight.Bold
                        val sp = NavUtils.getSp(16)
                        val baseStyle = TextStyle(0L, sp, weight, null, fantasticFox, 0L, 0, 0L, 16777177)
                        style = TextStyle.`copy_p1EtxEg$default`(
                            baseStyle, 0L, NavUtils.getSp(16), null, null, 0L, 0L, null, null, 16777213
                        )
                    }
                    impl.end(false)
                    impl.startReplaceGroup(-705012421)
                    // A null colour falls back to the theme's text colour, read through the
                    // composer; otherwise the wrapped colour value is used.
                    val resolvedColor = if (color == null) Colors.getText(composer) else color.value
                    impl.end(false)
                    TextKt.Text__4IGK_g(
                        s, VerticalAlignElement(vertical), resolvedColor, 0L, null, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, style, composer, 0, 0, 65528
                    )
                    impl.startReplaceGroup(-705007815)
                    impl.end(false)
                    // Closes the row node opened by startReusableNode. end(true) ends a node
                    // group, unlike the end(false) calls that close replace groups.
                    impl.end(true)
                }
            }
            // Branch 1 reads a MutableState holding the current SortType from textStyle, the view
            // model from textColor, and a State holding a number from text.
            1 -> {
                val composer = composerArg as Composer
                val intValue = (flagsArg as Number).toInt()
                val viewModel = textColor as TreeTopicsViewModel?
                val sortState = textStyle as MutableState<*>
                if ((intValue and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both state values are read inside the composable body, so a change to either
                    // state recomposes this branch.
                    val sortType = sortState.value as SortType?
                    val count = ((text as State<*>).value as Number).toInt()
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1633490746)
                    val changed = impl.changed(sortState) or impl.changedInstance(viewModel)
                    var remembered = impl.rememberedValue()
                    // The selection callback is rebuilt only when the sort state or the view model
                    // instance changed, or on first composition. Otherwise the remembered callback
                    // is reused, so SortingPillButtons receives the same instance.
                    if (changed || remembered === empty) {
                        remembered = NewsCommentViewTreeKtExternalSyntheticLambda16(viewModel, sortState, 1)
                        impl.updateRememberedValue(remembered)
                    }
                    val onSortSelected = remembered as Function1<*, *>
                    impl.end(false)
                    SortingPillButtonsKt.SortingPillButtons(null, sortType, count, onSortSelected, impl, 0)
                }
            }
            2 -> {
                val composer = composerArg as Composer
                val intValue = (flagsArg as Number).toInt()
                if ((intValue and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val viewModel = textStyle as TreeTopicsViewModel?
                    val s = text as String?
                    val loadingState = textColor as State<*>
                    // Branch 2 lays out a top-aligned, start-aligned column on a plain Modifier.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(composer)
                    val impl = composer as ComposerImpl
                    val localMap = impl.currentCompositionLocalScope()
                    val companion = Modifier.Companion
                    val materialized = DpKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != currentCompositeKeyHash) {
                        impl.updateRememberedValue(currentCompositeKeyHash)
                        impl.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // A 16 spacer, then a.a.SecondaryHorizontalDivider_aM_cp0Q, then another 16
                    // spacer always come first, whatever the state holds.
                    val spacing = 16f
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, spacing))
                    a.a.SecondaryHorizontalDivider_aM_cp0Q(0.0f, 0, 7, 0L, composer, null)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, spacing))
                    // The Boolean state picks the content: true shows a CommentShimmer padded with
                    // the 16 spacing, and false shows the view-more button. Each side uses its own
                    // replace-group key, so switching sides replaces the content instead of
                    // reusing its slots.
                    if (loadingState.value as Boolean) {
                        impl.startReplaceGroup(-700694650)
                        StringUtils.CommentShimmer(
                            OffsetKt.`padding_VpY3zN4$default`(companion, spacing, 0.0f, 2), composer, 6
                        )
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-700692142)
                        impl.startReplaceGroup(-1633490746)
                        // The button callback is remembered per view model instance and string; a
                        // different string or view model creates a new callback.
                        val changed = impl.changedInstance(viewModel) or impl.changed(s)
                        var remembered = impl.rememberedValue()
                        if (changed || remembered === empty) {
                            remembered = NewsCommentViewTreeKtExternalSyntheticLambda23(viewModel, s, 1)
                            impl.updateRememberedValue(remembered)
                        }
                        val onViewMore = remembered as Function0<*>
                        impl.end(false)
                        ThreadUtil.ViewMoreCommentsButton(48, 0, composer, onViewMore, false)
                        impl.end(false)
                    }
                    impl.end(true)
                }
            }
            // Branch 3 takes an Int receiver, so it must fold that argument's change state into
            // the flags before deciding whether to skip.
            3 -> {
                val integer = receiver as Int?
                val composer = composerArg as Composer
                val intValue = (flagsArg as Number).toInt()
                // When the caller left the bits under mask 6 clear, the composer decides instead:
                // 2 marks the Int as unchanged and 4 marks it as changed. Otherwise the caller's
                // bits are kept as given.
                val flags = if ((intValue and 6) == 0) {
                    intValue or (if (!(composer as ComposerImpl).changed(integer)) 2 else changedBit)
                } else {
                    intValue
                }
                // For example, incoming 16 with an unchanged Int gives 18, and 18 and 0x13 is 18,
                // so the body may skip. A changed Int gives 20, which masks to 16, so the body
                // runs.
                if ((flags and 0x13) == 18 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val s = text as String?
                    val mode = SdkThemeMode.DARK
                    val style = ReactStyle.SINGLE
                    // Passes the string, the height spec and the click action, with content built
                    // from the receiver Int. rememberComposableLambda under a fixed key keeps one
                    // lambda instance across recompositions.
                    CommentsButtonKt.CommentsCtaSheetBinding(
                        s, textStyle as SheetHeightSpec.Fraction?, textColor as Function0<*>?,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1261951546, `TooltipKt$animateTooltip$2`(integer), composer
                        ),
                        composer, 0
                    )
                }
            }
            else -> {
                // This fallback serves classId 4 from the content constructor and any other id not
                // matched above, and it repeats branch 3's flag handling.
                val integer = receiver as Int?
                val composer = composerArg as Composer
                val intValue = (flagsArg as Number).toInt()
                val flags = if ((intValue and 6) == 0) {
                    intValue or (if (!(composer as ComposerImpl).changed(integer)) 2 else changedBit)
                } else {
                    intValue
                }
                if ((flags and 0x13) == 18 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val s = text as String?
                    val mode = SdkThemeMode.DARK
                    val style = ReactStyle.SINGLE
                    // Unlike branch 3, no click action is passed here; instead, the stored
                    // composable content and the receiver Int are wrapped in
                    // CommentsButtonKtCommentsCtaHost11.
                    CommentsButtonKt.CommentsCtaSheetBinding(
                        s, textStyle as SheetHeightSpec.Fraction?, null,
                        ComposableLambdaKt.rememberComposableLambda(
                            67104612,
                            CommentsButtonKtCommentsCtaHost11(0, textColor as ComposableLambdaImpl?, integer),
                            composer
                        ),
                        composer, 0
                    )
                }
            }
        }
        // Every branch ends here with Unit, since the Function3 contract requires a return value.
        return Unit
    }
}
