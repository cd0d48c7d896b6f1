/*
 * Action that calls the optional callback or, only when it is null, focuses the input model; a
 * non-null callback returns Unit, so the elvis fallback to focus never fires then.
 */
package com.hedgehog.commentssdk.ui

import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

internal class FocusOrCallbackAction(
    private val function: (() -> Unit)?,
    private val model: InputFieldViewModel,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                function?.invoke() ?: model.focus()
            }
            else -> {
                function?.invoke() ?: model.focus()
            }
        }
    }
}
