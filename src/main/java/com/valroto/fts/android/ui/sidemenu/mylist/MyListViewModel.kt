/*
 * Reads the config value once at construction, so later emissions of the config flow never update
 * settings.
 */
package com.valroto.fts.android.ui.sidemenu.mylist

import xa.BaseViewModel
import va.ScreenRouter
import mc.ConfigInteractor

class MyListViewModel(
    screenRouter: ScreenRouter,
    configInteractor: ConfigInteractor,
): BaseViewModel(screenRouter) {
    val settings = configInteractor.configHolder().configFlow().value
}
