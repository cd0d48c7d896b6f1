package com.hedgehog.commentssdk.view_models.comments.textfield

import androidx.compose.runtime.staticCompositionLocalOf

/** The input field's view model shared by a comments screen and its comments; a new one without a provider. */
val LocalInputFieldViewModel = staticCompositionLocalOf { InputFieldViewModel() }
