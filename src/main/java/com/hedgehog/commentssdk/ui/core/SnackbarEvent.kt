/*
 * Holds one snackbar's content; every field defaults to null, so callers set only the parts they
 * use.
 */
package com.hedgehog.commentssdk.ui.core

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

@Immutable
data class SnackbarEvent(
    val message: String? = null,
    val messageKey: Int? = null,
    @DrawableRes val icon: Int? = null,
    val action: SnackbarAction? = null,
    val isSuccess: Boolean? = null,
)
