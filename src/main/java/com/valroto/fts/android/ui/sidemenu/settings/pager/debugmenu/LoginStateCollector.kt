/*
 * Adapts an account collector into a profile-state collector, passing each state's account
 * downstream.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu

import profile.ProfileAccount
import profile.ProfileState

internal class LoginStateCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<ProfileAccount>,
) : kotlinx.coroutines.flow.FlowCollector<ProfileState> {

    override suspend fun emit(value: ProfileState) {

        collector.emit(value.account)
    }
}
