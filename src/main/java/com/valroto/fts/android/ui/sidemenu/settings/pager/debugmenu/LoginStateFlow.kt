/*
 * A cold flow that subscribes to the source StateFlow on every collect call and maps its values
 * through LoginStateCollector. Because a StateFlow never completes, collection runs until it is
 * cancelled.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import profile.ProfileAccount
import profile.ProfileState

/**
 * Emits the account of every profile state of [source].
 */
internal class LoginStateFlow(
    val source: StateFlow<ProfileState>
) : Flow<ProfileAccount> {

    override suspend fun collect(collector: FlowCollector<ProfileAccount>) {

        source.collect(
            LoginStateCollector(
                collector
            )
        )
    }
}
