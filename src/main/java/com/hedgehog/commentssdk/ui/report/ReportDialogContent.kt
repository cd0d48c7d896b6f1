/*
 * Renders the body of a comment-report dialog: a title row with a close control, a scrollable
 * single-choice list of report reasons, and submit and cancel buttons. State is hoisted: the
 * caller supplies the selected index holder, the selected option and the isReporting flag, and the
 * rows only write the tapped index back. The highlight is drawn by comparing each entry with
 * selectedOption, not with the index. It changes only when the caller passes a new selectedOption.
 * Submitting forwards the chosen reason's category, the comment id and the live-chat flag to the
 * view model, and while isReporting is true the interactive controls are disabled.
 */
package com.hedgehog.commentssdk.ui.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.components.CloseButton
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.view_models.ReportViewModel

import kotlin.enums.EnumEntries
import com.hedgehog.commentssdk.view_models.ReportDetailsType

/**
 * The position of each entry in radioOptions is the index written to selectedOptionIndex, so
 * tapping the third entry stores 2. The caller must keep selectedOption in step with that index
 * for the tap to show.
 */
@Composable
internal fun ReportDialogContent(
    handleDismiss: () -> Unit,
    isReporting: Boolean,
    radioOptions: EnumEntries<ReportDetailsType>,
    selectedOption: ReportDetailsType,
    selectedOptionIndex: MutableIntState,
    viewModel: ReportViewModel,
    commentId: String,
    isLiveChat: Boolean,
) {
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 32.dp), // Horizontal padding for content
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(30.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.report_comment),
                modifier = Modifier.semantics {
                    // Marks the title as a heading so accessibility services can jump to it.
                    heading()
                },
                color = Colors.text,
                style = MaterialTheme.typography.headline24
            )
            // The close control is disabled while a report is in flight, as is Cancel, so this
            // content offers no way to dismiss the dialog until isReporting turns false.
            CloseButton(onClick = handleDismiss, enabled = !isReporting)// Pass basic onClick lambda
        }

        Spacer(Modifier.height(16.dp))
        Column( // Scrollable list of report reasons
            modifier = Modifier
                .weight(1f, fill = false) // Allow content to determine height up to a limit
                .verticalScroll(rememberScrollState()) // Make options scrollable if they exceed space
                .semantics {
                    // Groups the rows so accessibility services announce them as one set of
                    // mutually exclusive choices.
                    selectableGroup()
                }
            ,
            verticalArrangement = Arrangement.Top, // Align options to top
            horizontalAlignment = Alignment.Start // Align options to start
        ) {
            // Use forEachIndexed to get index easily
            radioOptions.forEachIndexed { index, currentReason ->
                val interactionSource = remember { MutableInteractionSource() }
                // Keyed on the state holder and the index, so each row keeps the same lambda
                // across recompositions and gets a new one only if either key changes.
                val onOptionSelected = remember(selectedOptionIndex, index) {
                    {
                        // Only the index is written here. The row's selected look follows
                        // selectedOption, which the caller supplies.
                        selectedOptionIndex.value = index
                    }
                }
                // The 48dp minimum height gives each reason a full-size touch target. With
                // indication = null, tapping the row draws no ripple.
                Row( // Use Row for RadioButton + Text alignment within the reason
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .selectable( // Make the entire row selectable
                            selected = (currentReason == selectedOption), // Compare with the selected option
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = !isReporting, // Disable selection while reporting
                            role = Role.RadioButton,
                            onClick = onOptionSelected
                        )
                        .padding(vertical = 8.dp), // Vertical padding for spacing between options
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no onClick the button takes no input of its own, leaving clicks to the row.
                    // It is disabled only while reporting, so the colours here are drawn otherwise.
                    RadioButton(
                        selected = (currentReason == selectedOption), // Compare with the selected option
                        onClick = null, // Click is handled by selectable modifier on Row
                        enabled = !isReporting,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Colors.buttonPrimary,
                            unselectedColor = Colors.subtext
                        )
                    )
                    // Each enum entry carries its own label resource, so the list text comes
                    // straight from radioOptions.
                    Text(
                        text = stringResource(currentReason.textResId),
                        modifier = Modifier.padding(start = 8.dp), // Space between button and text
                        color = Colors.text,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } // End Row for option
            } // End forEachIndexed
        } // End Column for options
        // Fixed gap between the option list and the buttons, which the weighted list above cannot
        // take away.
        Spacer(Modifier.height(24.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PrimaryButton(
                text = stringResource(R.string.submit_report),
                onClick = remember(viewModel, commentId, selectedOption, isLiveChat) { {
                    onSubmitReport(
                        viewModel = viewModel,
                        commentId = commentId,
                        reportReason = selectedOption,
                        isLiveChat = isLiveChat
                    )
                } },
                isLoading  = isReporting ,
                enabled = !isReporting,
                containerColor = Colors.accentRed,
                textColor = Color.White,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = CircleShape,
                textStyle = MaterialTheme.typography.headline14
            )
            Spacer(Modifier.height(8.dp))

            // Cancel button
            TextButton(
                onClick = handleDismiss,
                enabled = !isReporting,
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = if (isReporting) Colors.subtext else Colors.text,
                    style = MaterialTheme.typography.headline14
                )
            }
        } // End buttons Column
        Spacer(Modifier.height(32.dp))
    } // End content Column
}

/**
 * Kept outside the composable so the remembered click lambda holds only its four captured values.
 */
private fun onSubmitReport(viewModel: ReportViewModel, commentId: String, reportReason: ReportDetailsType, isLiveChat: Boolean) {
    // Only the reason's reasonCategory is sent, not the enum entry itself. Any loading state or
    // result reaches this UI through isReporting, which the caller passes in.
    viewModel.reportComment(commentId, reportReason.reasonCategory, isLiveChat)
}
