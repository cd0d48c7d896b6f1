/*
 * Passes the screen router to its base and exposes the config interactor the fragment reads.
 */
package com.valroto.fts.android.ui.welcome

import mc.ConfigInteractor
import va.ScreenRouter
import xa.BaseViewModel

class WelcomeViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
) : BaseViewModel(screenRouter)
