/*
 * Holds watch-screen playback state: a player factory prepared once with the configured station id
 * and analytics tracker, plus the stream list and index that the fragment advances.
 */
package com.valroto.fts.android.ui.watch

import com.valroto.android.video.player.args.StreamMedia

import kc.PlayerFactory

import mc.ConfigInteractor

import va.ScreenRouter

import xa.BaseViewModel

class FoxWatchViewModel(
    screenRouter: ScreenRouter,
    configInteractor: ConfigInteractor
) : BaseViewModel(screenRouter) {

    val playerFactory = PlayerFactory().apply {
        prepare(configInteractor.getStationId(), configInteractor.analyticsTracker())
    }
    var streamList: List<StreamMedia> = emptyList()
    var currentIndex: Int = 0
}
