/*
 * Hands a navigation command straight to the screen router of the view model it was built with.
 */
package com.valroto.fts.android.ui.base

import navigation.NavigationCommand
import xa.BaseViewModel

/** Runs a view model's navigation through its screen router. */
class NavigationHelper(private val viewModel: BaseViewModel) {
    fun navigateAction(command: NavigationCommand) = viewModel.screenRouter.navigate(command)
}
