/*
 * A plain two-button alert dialog whose visibility belongs to the caller.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * A dialog with a title, a message, a confirm button and a cancel button.
 */
@Composable
fun BasicDialog(
    title: String,
    message: String,
    buttonText: String,
    cancelText: String,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // AlertDialog closes only when the caller stops composing it, so each callback must hide it. A
    // tap outside or Back goes to onDismissRequest, not onCancelClick.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirmClick) { Text(buttonText) } },
        dismissButton = { TextButton(onClick = onCancelClick) { Text(cancelText) } },
    )
}
