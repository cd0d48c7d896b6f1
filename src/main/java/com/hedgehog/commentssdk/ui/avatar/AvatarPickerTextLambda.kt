/*
 * Renders one text composable chosen by classId and passes it the stored text and label unchanged:
 * TransitionAvatar for 0, the weather element for 1, and one of two text arrangements otherwise.
 */
package com.hedgehog.commentssdk.ui.avatar

class AvatarPickerTextLambda(
    private val text: String,
    private val changedFlags: Int,
    private val classId: Int,
    private val label: String
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        when (classId) {
            0 -> TransitionAvatar(text, label)
            1 -> com.valroto.fts.mobile.android.ui.screens.WeatherTextElement(text, label)
            2 -> com.valroto.fts.mobile.android.ui.screens.FirstTextArrangement(text, label)
            else -> com.valroto.fts.mobile.android.ui.screens.SecondTextArrangement(text, label)
        }
    }

}
