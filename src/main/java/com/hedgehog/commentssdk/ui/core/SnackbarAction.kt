package com.hedgehog.commentssdk.ui.core

/** The button of a snackbar: its [label] and what it does. */
data class SnackbarAction(val label: String, val action: () -> Unit)
