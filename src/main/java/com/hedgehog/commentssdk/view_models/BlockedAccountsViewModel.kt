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

    private val _isLoading = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            val outcome = blockRepository.getBlockedCount()
            // A null outcome or unsuccessful result leaves the count at 0; a successful result
            // with no data also yields 0.
            if (outcome?.success == true) {
                _blockedAccountsCount.value = outcome.data?.count ?: 0
            }
        }
    }
}
