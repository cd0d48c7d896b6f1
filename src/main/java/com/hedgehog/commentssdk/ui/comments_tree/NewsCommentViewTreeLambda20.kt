/*
 * Calls the NewsCommentViewTree composable again with every argument captured at construction,
 * adding only the Composer passed in at call time. The lowest bit of the first changed mask is set
 * before both masks go through updateChangedFlags. The default mask is passed unchanged, and the
 * Int parameter idx is never read.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

/**
 * The fields are passed by position in the order NewsCommentViewTree declares its parameters. A
 * parameter added or reordered there must be changed in this list and in the call below together.
 */
class NewsCommentViewTreeLambda20(
    private val `$parentId`: String,
    private val `$navController`: NavController,
    private val `$viewModel`: TreeTopicsViewModel,
    private val `$indentLevel`: Int,
    private val `$isBestMode`: Boolean,
    private val `$inputViewModel`: InputFieldViewModel,
    private val `$canVote`: Boolean,
    private val `$isParentPage`: Boolean,
    private val `$colors`: Function0<Unit>,
    private val `$shimmerFixTick`: Boolean,
    private val `$modifier`: Modifier,
    private val `$$changed`: Int,
    private val `$$changed1`: Int,
    private val `$$default`: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(it: Composer?, idx: Int) {
        NewsCommentViewTree(
            `$parentId`,
            `$navController`,
            `$viewModel`,
            `$indentLevel`,
            `$isBestMode`,
            `$inputViewModel`,
            `$canVote`,
            `$isParentPage`,
            `$colors`,
            `$shimmerFixTick`,
            `$modifier`,
            it,
            updateChangedFlags(`$$changed` or 0x1),
            updateChangedFlags(`$$changed1`),
            `$$default`
        )
    }
}
