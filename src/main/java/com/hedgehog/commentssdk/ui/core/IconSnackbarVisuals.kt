package com.hedgehog.commentssdk.ui.core

import androidx.annotation.DrawableRes
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

/** A snackbar with a success or error mark ([isSuccess]), or a custom [icon]. */
data class IconSnackbarVisuals(
    override val message: String,
    val isSuccess: Boolean? = null,
    @DrawableRes val icon: Int? = null,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Short,
) : SnackbarVisuals
