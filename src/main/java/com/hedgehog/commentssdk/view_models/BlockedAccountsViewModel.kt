/*
 * Loads the blocked accounts and their count once, when the view model is created, and offers a
 * list filtered by the search query. blockedUsers is computed again whenever the full list or the
 * query changes. unblock changes the local list and count only after removeBlocked returns without
 * throwing.
 */
package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hedgehog.commentssdk.data.repository.BlockRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class BlockedAccountsViewModel : ViewModel() {
    private val blockRepository: BlockRepository = BlockRepository

    // --- Cached list data ---
    private val _allBlockedUsers = MutableStateFlow<List<BlockedUserInfo>>(emptyList())
    private val _searchQuery = MutableStateFlow("")

    // Blocked users filtered by the current search query.
    val blockedUsers: StateFlow<List<BlockedUserInfo>> = combine(
        _allBlockedUsers,
        _searchQuery,
    ) { all, query ->
        if (query.isBlank()) all
        else all.filter { info -> info.user?.let { FuzzySearch.fuzzyMatches(query, it) } ?: false }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2_000), emptyList())

    // --- Blocked accounts count ---
    private val _blockedAccountsCount = MutableStateFlow(0)
    val blockedAccountsCount: StateFlow<Int> = _blockedAccountsCount

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    init {
        viewModelScope.launch {
            _isLoading.value = true
            // A failed load leaves the list empty; the count below is fetched on its own.
            _allBlockedUsers.value = runCatching { blockRepository.getBlockedUsers() }.getOrDefault(emptyList())
            _isLoading.value = false
            val outcome = blockRepository.getBlockedCount()
            // A missing or failed outcome leaves the count at 0. A successful outcome with null
            // data also gives 0.
            if (outcome?.success == true) {
                _blockedAccountsCount.value = outcome.data?.count ?: 0
            }
        }
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /** Unblocks [userId]; the account leaves the list once the server has taken it. */
    fun unblock(userId: String) {
        viewModelScope.launch {
            runCatching { blockRepository.removeBlocked(userId) }.onSuccess {
                _allBlockedUsers.value = _allBlockedUsers.value.filterNot { it.userId == userId }
                // With the count at 0, for example when it never loaded, 0 - 1 = -1 becomes 0.
                _blockedAccountsCount.value = (_blockedAccountsCount.value - 1).coerceAtLeast(0)
            }
        }
    }
}
