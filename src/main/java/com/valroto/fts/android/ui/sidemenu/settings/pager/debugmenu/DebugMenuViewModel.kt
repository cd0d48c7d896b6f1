/*
 * Backs the debug menu by exposing environment, debug-preference, remote-flag and login-account
 * state, and by playing a given stream URL. playStream builds one media item around the target URL
 * and stops early unless the current profile has an account with an access token. It then prepares
 * and loads a PlayerFactory and branches on the result: success navigates to the watch screen with
 * the streams in a bundle, and failure shows the error through the network delegate and logs it.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.fts.android.R
import mc.ConfigInteractor
import mc.RemoteConfigRepository
import mc.StationState
import network.NetworkErrorDelegate
import media.MediaItem
import navigation.NavigationCommand
import timber.log.Timber
import va.ScreenRouter
import kc.PlayerFactory
import kc.PlayerRequest
import kc.SearchResultPage
import profile.ProfileAccount
import zc.DeviceDataProvider
import zc.EnvironmentProvider
import zc.StationProvider
import xa.BaseViewModel

internal class DebugMenuViewModel(
    screenRouter: ScreenRouter,
    val environmentProvider: EnvironmentProvider,
    val deviceIdProvider: DeviceDataProvider,
    val stationIdProvider: StationProvider,
    val configInteractor: ConfigInteractor,
    private val networkErrorDelegate: NetworkErrorDelegate,
    val remoteConfigRepo: RemoteConfigRepository
) : BaseViewModel(screenRouter) {

    /**
     * Wraps the profile state flow so that collectors receive only the account part of each state.
     */
    val loginState = LoginStateFlow(configInteractor.profileStore().profileState)

    val debugStateFlow = environmentProvider.state
    val touchstoneEnabled = configInteractor.debugPreferences().debugState
    val debugFlagName = configInteractor.debugPreferences().debugPrefName

    val remoteFlagFlow = remoteConfigRepo.enabledFlow()

    suspend fun playStream(
        activity: FragmentActivity,
        target: String,
        station: StationState.Loaded
    ) {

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

        // Reads the current profile once, so a later login does not affect this call.
        val account = configInteractor.profileStore().profileState.value.account

        // With no account, the user sees a short toast and nothing is loaded.
        if(!account.hasAccount()) { Toast.makeText(activity, "you are not logged in", Toast.LENGTH_SHORT).show(); return }

        // The cast relies on hasAccount() meaning the account is a HasAccount; a missing token
        // returns silently, with no toast.
        if((account as ProfileAccount.HasAccount).accessToken == null) return

        // prepare runs before load on the same factory instance, with the selected station id and
        // the analytics tracker.
        PlayerFactory().let { playerFactory ->

            playerFactory.prepare(stationIdProvider.getStationId(), configInteractor.analyticsTracker())

            playerFactory.load(
                context = activity,
                page = SearchResultPage(listOf(mediaItem), 0),
                source = PlayerRequest.Source.DEFAULT
            )
        }.let { result ->

            when(result) {

                is PlayerFactory.Result.Success -> {

                    // Each stream is wrapped with a false flag and copied into an ArrayList,
                    // because Bundle.putParcelableArrayList takes an ArrayList.
                    ArrayList<ParcelablePlayItemParameters>(result.data.streams.let { original ->
                        original.map { ParcelablePlayItemParameters(it, false) }
                    }).let { plays ->

                        val bundle = Bundle().also { it.putParcelableArrayList("streamList", plays) }

                        // Navigates to watchFragment with the list stored under the "streamList"
                        // key.
                        NavigationCommand.Navigate(
                            destinationId = R.id.watchFragment,
                            args = bundle
                        ).let(screenRouter::navigate)
                    }
                }

                is PlayerFactory.Result.Failure -> {

                    // The error is shown to the user first and then logged.
                    networkErrorDelegate.show(result.error, null)
                    Timber.e("error opening media: ${result.error}")
                }
            }

        }
    }
}
