/*
 * Builds the fixed-height body of the avatar picker sheet: a title row with a close button, then a
 * loading, error or data view chosen from the passed State values, with a snackbar host drawn over
 * the bottom. Picking an avatar or resetting to the default is not applied here; each is written
 * into pendingAction as an Action for the caller to act on. Retrying from the error view calls
 * viewModel.loadManifest. The anti-trembling connection is attached to the outer Box so it
 * receives nested scroll events from the scrollable content inside it.
 */
package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.AvatarManifest
import com.hedgehog.commentssdk.ui.CloseButton
import com.hedgehog.commentssdk.ui.ErrorStateView
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline18
import com.hedgehog.commentssdk.view_models.AvatarPickerViewModel

/**
 * The inner content of the avatar picker bottom sheet.
 * Shows the loading, error or data state below the title row, with a snackbar host overlay.
 */
@Composable
internal fun AvatarPickerSheetContent(
    fixedHeight: Dp,
    antiTremblingConnection: AntiTremblingConnection,
    snackbarHostState: SnackbarHostState,
    viewModel: AvatarPickerViewModel,
    onDismiss: () -> Unit,
    isLoading: State<Boolean>,
    hasError: State<Boolean>,
    manifest: State<AvatarManifest?>,
    selectedAvatarId: State<String?>,
    userDisplayName: State<String?>,
    pendingAction: MutableState<Action?>,
) {
    // Box stacks its children, so the SnackbarHost declared after the Column draws on top of it,
    // and the fixed height keeps the sheet the same size whichever of the three states is showing.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(fixedHeight)
            .nestedScroll(antiTremblingConnection),
    ) {
        // The navigation bar inset pads only this Column; the snackbar host is a sibling and has
        // only its own 16dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
        ) {
            // Title + close
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.change_avatar),
                    color = Colors.text,
                    style = MaterialTheme.typography.headline18,
                )
                // Closing calls onDismiss directly instead of going through pendingAction like the
                // select and reset callbacks below.
                CloseButton(onClick = onDismiss)
            }

            when {
                // Branch order matters: loading wins, so the skeleton shows even while hasError is
                // true or the manifest is still null.
                isLoading.value -> AvatarPickerSkeleton()
                // A null manifest is routed to the error view, which is what keeps the
                // manifest.value!! in the else branch from throwing.
                hasError.value || manifest.value == null -> ErrorStateView(
                    height = 400.dp,
                    onRetry = viewModel::loadManifest,
                )
                else -> AvatarPickerContent(
                    manifest = manifest.value!!,
                    selectedAvatarId = selectedAvatarId.value,
                    userDisplayName = userDisplayName.value,
                    onSelect = { avatar ->
                        pendingAction.value = Action.Select(avatar)
                    },
                    onResetToDefault = {
                        pendingAction.value = Action.ResetToDefault
                    },
                )
            }
        }

        // Snackbar overlay at bottom
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            snackbar = { data ->
                ActionSnackbar(
                    message = data.visuals.message,
                    actionLabel = data.visuals.actionLabel,
                )
            },
        )
    }
}
