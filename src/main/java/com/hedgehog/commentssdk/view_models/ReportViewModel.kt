/*
 * Sends a comment report through ReportRepository from the ViewModel's coroutine scope and shows
 * its progress to the UI. isReporting is true from the call until the launched coroutine finishes.
 * On success, the analytics callback and a success snackbar fire before reportSuccess emits. On
 * any other exception, a failure snackbar, the SDK error handler and reportFailure run instead.
 * Cancellation is rethrown so neither outcome is signalled, but the finally block still clears the
 * flag.
 */
package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hedgehog.commentssdk.AnalyticsEvent
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.repository.ReportRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReportViewModel : ViewModel() {

    private val reportRepository = ReportRepository

    private val _isReporting = MutableStateFlow(false)
    val isReporting = _isReporting.asStateFlow()

    /**
     * One-shot signal with no replay, so a collector that subscribes after the emit misses it; the
     * one-slot buffer with DROP_OLDEST keeps emit from suspending on a slow collector.
     */
    private val _reportSuccess = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val reportSuccess = _reportSuccess.asSharedFlow()

    private val _reportFailure = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val reportFailure = _reportFailure.asSharedFlow()

    /**
     * Holds the running report coroutine and is reset to null in the finally block once that
     * coroutine completes.
     */
    private var currentJob: Job? = null

    fun reportComment(
        commentId: String,
        reasonCategory: Int,
        isLiveChat: Boolean
    ) {
        // Set before launching so the UI sees the busy state at once, not only after the coroutine
        // is dispatched.
        _isReporting.value = true
        currentJob = viewModelScope.launch {
            try {
                reportRepository.reportComment(commentId, reasonCategory, isLiveChat)
                CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.ReportedComment)
                SnackbarController.sendEvent(
                    SnackbarEvent(
                        messageKey = R.string.report_success,
                        isSuccess = true
                    )
                )
                _reportSuccess.emit(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SnackbarController.sendEvent(
                    SnackbarEvent(
                        messageKey = R.string.report_failed,
                        isSuccess = false
                    )
                )
                CommentsSdk.errorHandler.handleException(e)
                _reportFailure.emit(Unit)
            } finally {
                _isReporting.value = false
                currentJob = null
            }
        }
    }
}
