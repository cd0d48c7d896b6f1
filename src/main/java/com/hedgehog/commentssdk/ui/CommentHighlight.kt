package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CommentHighlight {
    /**
     * Backed by Compose state, so composables that read it recompose when it changes. Null means
     * no comment is highlighted.
     */
    var commentId: String? by mutableStateOf(null)

    /** Clears the highlight once [id]'s comment has shown it. */
    fun consume(id: String) {
        if (commentId == id) commentId = null
    }
}
