package com.valroto.fts.android.ui.welcome

import interactor.ConfigInteractor
import router.ScreenRouter
import viewmodel.BaseViewModel

/**
 * configInteractor is public because WelcomeFragment reads the profile state through it.
 */
class WelcomeViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
) : BaseViewModel(screenRouter)
