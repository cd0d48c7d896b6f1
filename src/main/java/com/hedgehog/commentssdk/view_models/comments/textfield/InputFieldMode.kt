package com.hedgehog.commentssdk.view_models.comments.textfield

/** ADD writes a new comment or reply; EDIT changes the user's comment. */
enum class InputFieldMode { ADD, EDIT }
