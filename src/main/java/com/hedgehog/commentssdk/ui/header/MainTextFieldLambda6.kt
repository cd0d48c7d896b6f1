/*
 * Submits the typed text either as a reply, together with the reply target id and the total count,
 * or through the fallback as plain text alone.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

class MainTextFieldLambda6(
    private val submit: (String, String, Int) -> Unit,
    private val textState: MutableState<TextFieldValue>,
    private val fallback: (String) -> Unit,
    private val stringState: MutableState<String?>,
    private val intState: State<Int?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        val replyToCommentId = stringState.value
        val totalCount = intState.value

        // Both the reply id and the count must be non-null to use the three-argument submit; if
        // either one is null, the text goes to the fallback alone.
        if (replyToCommentId != null && totalCount != null) {
            submit(
                textState.value.annotatedString.text,
                replyToCommentId,
                totalCount,
            )
        } else {
            fallback(textState.value.annotatedString.text)
        }
    }
}
