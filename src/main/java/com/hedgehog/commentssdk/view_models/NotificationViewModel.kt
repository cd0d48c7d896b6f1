/*
 * Loads pages of notification ids from NotificationsRepository into a StateFlow list; screens look
 * each id up in ObjectManager. isLoading stops two loads from overlapping, and nextCursor tracks
 * the next page. Each mark-as-read call runs in its own coroutine and calls the server before it
 * updates the cached copy.
 */
package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.Notification
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.NotificationsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The notification center's list: the ids of the signed-in user's notifications, newest first,
 * paged by the server's cursor. The Notification objects themselves live in ObjectManager; marking
 * one read stores a read copy there, bumps [refreshTrigger] and reloads the SDK's unread counts.
 */
class NotificationViewModel : ViewModel() {
    private val _notifications = MutableStateFlow<List<String>>(emptyList())
    val notifications: StateFlow<List<String>> = _notifications

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _refreshTrigger = MutableStateFlow(0)
    val refreshTrigger: StateFlow<Int> = _refreshTrigger

    private val _hasMore = MutableStateFlow(false)
    val hasMore: StateFlow<Boolean> = _hasMore

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * This is null before the first load and after the last page, and a load with a null cursor
     * fetches the first page.
     */
    private var nextCursor: String? = null

    init {
        loadNotifications(refresh = true)
    }

    /** Loads the first page again when [refresh], else the page after the last one loaded. */
    fun loadNotifications(refresh: Boolean = false) {
        // Any call made while a load runs is dropped, refreshes included.
        if (_isLoading.value) return
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val response = NotificationsRepository.fetchNotifications(if (refresh) null else nextCursor)
                // Objects in the response that are not Notifications are ignored.
                val ids = response.objects.filterIsInstance<Notification>().map { it.identifier }
                // distinct keeps the first occurrence, so an id already listed keeps its place
                // when a later page repeats it.
                _notifications.value = if (refresh) ids else (_notifications.value + ids).distinct()
                nextCursor = response.paging?.nextCursor
                // Only the server's cursor decides hasMore: a page without paging ends the list.
                _hasMore.value = nextCursor != null
                _error.value = null
            } catch (e: Exception) {
                // On failure the list, the cursor and hasMore keep their old values.
                _error.value = e.message ?: e.toString()
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun loadMoreNotifications() {
        // Without this check the null cursor would fetch the first page again and append it.
        if (_hasMore.value) loadNotifications(refresh = false)
    }

    fun markAsRead(identifier: String) {
        val notification = ObjectManager.getObject<Notification>(identifier) ?: return
        if (notification.read) return
        viewModelScope.launch {
            try {
                NotificationsRepository.markAsRead(notification.rootContent.orEmpty(), notification.created)
                // The cached copy changes only after the server call returns, so a failed request
                // leaves the notification unread.
                ObjectManager.addObject(notification.copy(read = true))
                _refreshTrigger.value++
                CommentsSdk.refreshNotifications()
            } catch (e: Exception) {
                CommentsSdk.errorHandler.handleException(e)
            }
        }
    }

    fun markAllAsRead() {
        // Each listed id gets its own request and coroutine. Ids that are missing from
        // ObjectManager or already read are skipped.
        _notifications.value.forEach { markAsRead(it) }
    }

    /** Takes the notification off this list; the server keeps it. */
    fun removeNotification(identifier: String) {
        // A later refresh lists the server's ids again, so a removed id can come back.
        _notifications.value = _notifications.value - identifier
    }
}
