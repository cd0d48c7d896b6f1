/*
 * Backs the station picker. It exposes the station repository state through the config interactor,
 * and its onboarding tracking adds a screen-view event on top of the base tracking.
 */
package com.valroto.fts.android.ui.selectstation

import hc.AnalyticsTracker
import mc.ConfigInteractor
import va.ScreenRouter
import xa.BaseViewModel
import zc.StationProvider

class SelectStationViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
    val selectedStationProvider: StationProvider
) : BaseViewModel(screenRouter) {

    override fun trackOnboarding() {
        super.trackOnboarding()

        val params = listOf(AnalyticsTracker.AnalyticsParam("page_type", "onboarding"))

        // Sent after the base tracking, with page_type set to onboarding as its only parameter.
        configInteractor.analyticsTracker().trackEvent(AnalyticsTracker.Event.ScreenView, "onboarding||change station", params)
    }

    val stationState = configInteractor.stationRepository().state
    /**
     * Reads the same repository state as stationState; the fragment collects this one.
     */
    val stationStateAlt = configInteractor.stationRepository().state
}
