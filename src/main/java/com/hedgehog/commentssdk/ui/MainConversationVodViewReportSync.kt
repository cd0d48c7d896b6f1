/*
 * Opens the report dialog once for each newly reported comment id. A non-null id that differs from
 * the last one is stored and shows the dialog. A null id clears the stored id, so the same comment
 * can open the dialog again later.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.MutableState

internal suspend fun syncReportDialogState(
    reportedCommentId: String?,
    prevReportedId: MutableState<String?>,
    reportDialogCommentId: MutableState<String?>,
    showReportDialog: MutableState<Boolean>,
) {
    if (reportedCommentId == null) {
        prevReportedId.value = null
        return
    }
    if (reportedCommentId != prevReportedId.value) {
        reportDialogCommentId.value = reportedCommentId
        showReportDialog.value = true
        prevReportedId.value = reportedCommentId
    }
}
