package com.valroto.fts.android.ui.sidemenu.mylist

import viewmodel.BaseViewModel
import navigation.ScreenRouter
import config.ConfigInteractor

/**
 * Reads the settings once at construction, so later changes are not reflected in settings.
 */
class MyListViewModel(
    screenRouter: ScreenRouter,
    configInteractor: ConfigInteractor,
): BaseViewModel(screenRouter) {
    val settings = configInteractor.getSettings()
}
