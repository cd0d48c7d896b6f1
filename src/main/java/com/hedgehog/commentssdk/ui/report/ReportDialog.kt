/*
 * Shows a full-screen dialog in which the user picks a reason and reports one comment through
 * ReportViewModel. The function owns the selected-reason index and reads isReporting from the view
 * model. It passes both of these, along with the enum entries, the comment id and the view model,
 * to ReportDialogContent, which draws the form. User dismissals go through handleDismiss and the
 * dialog flags, and both block while isReporting is true; the view model's success and failure
 * flows call onDismissRequest when they emit. Nothing here hides the dialog by itself, so the
 * caller must remove it from composition in onDismissRequest.
 */
package com.hedgehog.commentssdk.ui.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.ReportViewModel

import kotlin.enums.EnumEntries
import com.hedgehog.commentssdk.view_models.ReportDetailsType

/**
 * Dialog for reporting a comment.
 *
 * @param commentId The identifier of the comment being reported
 * @param onDismissRequest Called when the dialog should be dismissed
 * @param isLiveChat Whether the comment belongs to a live chat
 * @param viewModel Report view model
 */
@Composable
internal fun ReportDialog(commentId : String, onDismissRequest : () -> Unit, isLiveChat: Boolean = false, viewModel: ReportViewModel = androidx.lifecycle.viewmodel.compose.viewModel()) {
    // --- State ---
    val isReporting by viewModel.isReporting.collectAsState()

    // The option list comes straight from the enum, so its order sets both the on-screen order and
    // which reason index 0 (the default) refers to.
    val enumValues : EnumEntries<ReportDetailsType> = ReportDetailsType.entries
    // The index is remembered only for the life of this dialog, so reopening the dialog starts
    // again at the first reason.
    val selectedOptionIndex =  remember { mutableIntStateOf( 0  ) }
    // Derived again on every recomposition. ReportDialogContent receives the mutable index state
    // itself, so a write to it recomposes this function and updates this value. The index must
    // stay in 0 until entries.size - 1: with three entries, index 2 gives the third reason, and
    // index 3 would throw IndexOutOfBoundsException here.
    val selectedOption = enumValues[selectedOptionIndex.intValue]
    // Dismissal is ignored while a report is in flight, so the dialog cannot close under a pending
    // request; the back-press and outside-click flags below apply the same rule.
    val handleDismiss = {
        if (!isReporting) onDismissRequest()
    }

    // --- Effects ---
    LaunchedEffect(isReporting) { viewModel.reportSuccess.collect{ onDismissRequest()  }}
    // Both collectors are keyed on isReporting, so they restart whenever it flips; either outcome
    // closes the dialog through onDismissRequest directly, bypassing the in-flight guard.
    LaunchedEffect(isReporting) { viewModel.reportFailure.collect{ onDismissRequest()  }}

    // Confirm and dismiss slots are empty because the content draws its own submit, cancel and
    // close controls.
    AlertDialog(
        onDismissRequest = handleDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !isReporting,
            dismissOnClickOutside = !isReporting,
            usePlatformDefaultWidth = false
        ),
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.Transparent,
        textContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        tonalElevation = 0.dp,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(brush = Brush.radialGradient(
                colors = listOf( Colors.bg.copy(0.5f), Colors.bg.copy(alpha = 0.2f)))),
        text = {
            ReportDialogContent(
                handleDismiss = handleDismiss,
                isReporting = isReporting,
                radioOptions = enumValues,
                selectedOptionIndex = selectedOptionIndex,
                selectedOption = selectedOption,
                viewModel = viewModel,
                commentId = commentId,
                isLiveChat = isLiveChat
            )
        },
        confirmButton = {},
        dismissButton = {}
    )
}
