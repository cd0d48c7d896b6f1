package com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.fts.android.R
import config.ConfigInteractor
import config.RemoteConfigRepository
import config.StationState
import errors.NetworkErrorDelegate
import logging.Logger
import media.MediaItem
import navigation.ScreenCommand
import navigation.ScreenRouter
import player.PlaybackOptions
import player.PlayerFactory
import player.SearchResultPage
import player.StreamRequest
import profile.ProfileAccount
import providers.DeviceDataProvider
import providers.EnvironmentProvider
import providers.StationProvider
import viewmodel.BaseViewModel

internal class DebugMenuViewModel(
    screenRouter: ScreenRouter,
    private val environmentProvider: EnvironmentProvider,
    private val deviceIdProvider: DeviceDataProvider,
    private val stationIdProvider: StationProvider,
    private val configInteractor: ConfigInteractor,
    private val networkErrorDelegate: NetworkErrorDelegate,
    private val remoteConfigRepo: RemoteConfigRepository
) : BaseViewModel(screenRouter) {

    val loginState = LoginStateFlow(configInteractor.profile().state)

    val debugStateFlow = configInteractor.debug().state
    val debugFlagA = configInteractor.debugPreferences().debugState
    val debugFlagName = configInteractor.debugPreferences().debugPrefName

    val remoteFlagFlow = remoteConfigRepo.flag()

    suspend fun playStream(
        activity: FragmentActivity,
        target: String,
        station: StationState.Loaded
    ) {

        // Both player fields are forced non-null, so a station config without debug player
        // settings throws before any login check.
        val playerUrl = station.config.debug.player!!.baseUrl!!
        val playerApiKey = station.config.debug.player!!.apiKey!!

        val mediaItem = MediaItem(
            "Weather 24/7",
            "https://static.media.example/img/og-image.png",
            target,
            "",
            null,
            null,
            false,
            false
        )

        val account = configInteractor.profile().state.value.account

        // Logged-out users get a toast and nothing is loaded.
        if(!account.isLoggedIn()) { Toast.makeText(activity, "you are not logged in", Toast.LENGTH_SHORT).show(); return }

        val streamRequest = StreamRequest.create(
            playerUrl,
            playerApiKey,
            configInteractor.playerSettings().current().value
        )

        (account as ProfileAccount.HasAccount).let(streamRequest::setAccount)

        // Having an account is not enough: without an access token the stream request is abandoned
        // silently.
        if(account.accessToken == null) return

        // Device id is optional; when null the request keeps whatever deviceId it already had.
        deviceIdProvider.getDeviceId()?.let { streamRequest.deviceId = it }

        PlayerFactory().let { playerFactory ->

            playerFactory.configure(streamRequest, configInteractor.playerConfig())

            playerFactory.load(
                context = activity,
                targetMediaItem = SearchResultPage(listOf(mediaItem), 0),
                mode = PlaybackOptions.Mode.DEFAULT
            )
        }.let { result ->

            when(result) {

                is PlayerFactory.Result.Success -> {

                    // Each stream becomes a ParcelablePlayItemParameters with false as its flag,
                    // copied into an ArrayList because putParcelableArrayList requires that type.
                    ArrayList<ParcelablePlayItemParameters>(result.data.streams.let { original ->
                        original.map { ParcelablePlayItemParameters(it, false) }
                    }).let { plays ->

                        val bundle = Bundle().also { it.putParcelableArrayList("streamList", plays) }

                        // The watch screen reads the streams from the "streamList" key, so that
                        // key must match on both sides.
                        ScreenCommand.Open(
                            screenId = R.id.watchFragment,
                            params = bundle
                        ).let(screenRouter::navigate)
                    }
                }

                is PlayerFactory.Result.Error -> {

                    // Errors go to the shared handler and are also logged; no navigation happens.
                    networkErrorDelegate.handleError(result.error, null)
                    Logger.log("error opening media: ${result.error}")
                }
            }

        }
    }
}
