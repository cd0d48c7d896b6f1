/*
 * Suspend effect body, run with a CoroutineScope receiver, that resets the remembered
 * show-blocked-accounts flag to false; every classId branch writes that same value.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

class BlockedAccountsResetEffect(
    private val navController: NavController,
    private val prevShowBlockedAccounts: MutableState<Boolean>,
    private val classId: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> prevShowBlockedAccounts.value = false
            else -> prevShowBlockedAccounts.value = false
        }
    }
}
