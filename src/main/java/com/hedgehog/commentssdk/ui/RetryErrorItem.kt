/*
 * Shows an error state as a lazy list item, and its retry action calls retry() on the tree view
 * model.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.ui.components.ErrorStateView



// Элемент списка с ошибкой и кнопкой повтора; padded задаёт горизонтальный отступ.
class RetryErrorItem(private val viewModel: TreeTopicsViewModel, private val padded: Boolean) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only the padded variant gets 16 dp of horizontal padding. Otherwise ErrorStateView is
        // called without any modifier.
        if (padded) {
            ErrorStateView(Modifier.padding(horizontal = 16.dp)) { viewModel.retry() }
        } else {
            ErrorStateView { viewModel.retry() }
        }
    }
}
