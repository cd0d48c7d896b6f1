/*
 * Backs the settings screen: on creation it logs a screen view with a page_type parameter and
 * starts following the config interactor's state, refreshing the station repository and collecting
 * its loader state on each emission. A debug menu flag starts from the touring-model setting and
 * is switched on once both press counters have reached five. The nested flow classes filter and
 * pair the counters, and ActivePageEmitter, started in onStart, sets the flag.
 */
package com.valroto.fts.android.ui.sidemenu.settings

import com.valroto.fts.core.network.stations.model.Station
import hb.ConfigStateCollector
import hb.LoaderStateCollector
import hc.AnalyticsTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import javax.inject.Named
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.RemoteConfigRepository
import mc.StationState
import ra.BaseApplication
import va.ScreenRouter
import xa.BaseViewModel
import zc.DeviceDataProvider
import zc.StationProvider

class SettingsViewModel(
    val configInteractor: ConfigInteractor,
    screenRouter: ScreenRouter,
    stationProvider: StationProvider,
    private val deviceData: DeviceDataProvider,
    @Named(BaseApplication.TOURING_MODEL) isTouringModel: Boolean,
    remoteConfigRepo: RemoteConfigRepository
) : BaseViewModel(screenRouter = screenRouter) {

    val pendingAction = MutableStateFlow<List<Station>?>(null)
    val stationName = stationProvider.stationNameFlow()
    val remoteConfigEnabled = remoteConfigRepo.enabledFlow()

    val upPressesOnFirstItem = MutableStateFlow(0)
    val downPressesOnLastItem = MutableStateFlow(0)
    /**
     * Emits only after both filtered counters have produced a value of 5 or more, since combine
     * waits for every source; e.g. up at 6 and down at 2 yields nothing until down reaches 5, then
     * (6, 5).
     */
    val combinedCounts = CombinedCountFlow(
        CountAboveFiveFlowA(upPressesOnFirstItem.asStateFlow()), CountAboveFiveFlowB(downPressesOnLastItem.asStateFlow()))

    /**
     * Starts true for the touring model, so the menu is open without the press sequence.
     */
    val debugMenuUnlockedState = MutableStateFlow(isTouringModel)
    val debugMenuUnlocked: StateFlow<Boolean> = debugMenuUnlockedState.asStateFlow()

    val analyticsParams =
        listOf(AnalyticsTracker.AnalyticsParam(key = "page_type", value = "settings"))

    init {
        configInteractor.analyticsTracker().trackEvent(
            AnalyticsTracker.Event.ScreenView,
            page = "settings landing",
            params = analyticsParams
        )

        scope.launch {
            // Each StationState emission runs a refresh and a nested collect, which suspends the
            // outer collection while it runs.
            configInteractor.state.collect(ConfigStateCollector(StateCollector()))
        }
    }

    override fun onStart() {
        super.onStart()

        scope.launch {
            // Launched on every onStart call, so each start adds another collector on scope.
            combinedCounts.collect(ActivePageEmitter())
        }
    }

    // Any combined count emission switches the flag on.
    private inner class ActivePageEmitter : FlowCollector<Pair<Int, Int>> {
        override suspend fun emit(value: Pair<Int, Int>) {
            var next: Boolean

            // Retries until the compare-and-set succeeds; as the new value is always true, the
            // flag here only ever goes to true.
            do {
                val previous = debugMenuUnlockedState.value
                next = true
            } while (!debugMenuUnlockedState.compareAndSet(previous, next))
        }
    }

    private inner class StateCollector : FlowCollector<StationState> {
        override suspend fun emit(value: StationState) {
            collectState()
        }

        suspend fun collectState() {
            configInteractor.stationRepository().refresh()
            configInteractor.stationRepository().state.collect(
                LoaderStateCollector(StationStateCollector(this@SettingsViewModel)))
        }
    }

    private class CountAboveFiveFlowA(
        private val source: Flow<Int>
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            // Drops values below 5; a StateFlow source delivers its current value first, so a
            // counter already at 5 passes at once.
            source.collect { value ->
                if (value >= 5) collector.emit(value)
            }
        }
    }
    private class CountAboveFiveFlowB(
        private val source: Flow<Int>
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect { value ->
                if (value >= 5) collector.emit(value)
            }
        }
    }
    class CombinedCountFlow(
        private vararg val flows: Flow<Int>
    ) : Flow<Pair<Int, Int>> {
        override suspend fun collect(collector: FlowCollector<Pair<Int, Int>>) {
            // Only the first two flows form the pair, so at least two must be passed; each pair
            // holds the latest value of each.
            combine(flows.toList()) { values ->
                values[0] to values[1]
            }.collect { combined ->
                collector.emit(combined)
            }
        }
    }
}
