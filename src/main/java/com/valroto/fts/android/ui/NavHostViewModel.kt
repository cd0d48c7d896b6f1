package com.valroto.fts.android.ui

import al.ViewModelScopes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.Dispatchers
import network.NetworkErrorDelegate
import network.NetworkErrorState
import profile.ProfileState
import mc.ConfigInteractor
import mc.StationState
import va.ScreenRouter
import vc.StationStatus.StationDetails
import zc.DeviceDataProvider
import zc.StationProvider
import kotlinx.coroutines.launch

class NavHostViewModel(
    private val configInteractor: ConfigInteractor,
    private val deviceIdProvider: DeviceDataProvider,
    private val selectedStationProvider: StationProvider,
    networkErrorDelegate: NetworkErrorDelegate,
    private val screenRouter: ScreenRouter,
) : ViewModel() {

    sealed class ScreenState {
        object IdleState : ScreenState()
        object ErrorState : ScreenState()
        object ReadyState : ScreenState()
        object LoadingState : ScreenState()
    }

    data class Content(
        val configState: StationState,
        val stationState: StationDetails,
        val profileState: ProfileState,
        val limitAdTracking: Boolean,
    )

    val configState = configInteractor.state

    private val networkErrors = networkErrorDelegate.networkErrorFlow()

    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.LoadingState)
    val screenState = _screenState.asStateFlow()

    /**
     * Reads the current config once at construction; a later config change is not seen here.
     */
    val config = configInteractor.configHolder().configFlow().value

    /**
     * Null means no loading report has arrived yet, which differs from false.
     */
    private val _isLoading = MutableStateFlow<Boolean?>(null)
    val isLoading = _isLoading.asStateFlow()

    fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    var retryCount = 0
    var delayMillis = 1000L

    private val _networkErrorState = MutableStateFlow<NetworkErrorState>(NetworkErrorState.None)
    val networkErrorState = _networkErrorState.asStateFlow()

    /** The config's state; the error panel hands it back with the user's answer. */
    val stationStateHolder = configInteractor

    /** Loads the config, unless it is loaded; a failure becomes the network error to show. */
    fun loadInitialData() {
        ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) {
            try {
                configInteractor.load()
                retryCount = 0
                delayMillis = 1000L
            } catch (e: Exception) {
                _networkErrorState.value = NetworkErrorState.of(e)
            }
        }
    }

    /** One more automatic try, each after a longer wait. */
    fun retry(data: NetworkErrorState) {
        retryCount++
        delayMillis *= 2
        reload()
    }

    /** The error panel's button: Try again loads again; Close only hides the panel. */
    fun onErrorAction(data: NetworkErrorState, station: StationState) {
        if (data is NetworkErrorState.ServerError) onErrorDismissed(station) else reload()
    }

    fun onErrorDismissed(station: StationState) {
        _networkErrorState.value = NetworkErrorState.None
    }

    private fun reload() {
        _networkErrorState.value = NetworkErrorState.None
        loadInitialData()
    }

    private fun loadStation() {
        ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) { runCatching { configInteractor.stationRepository().refresh() } }
    }

    private fun loadProfile() {
        configInteractor.profileStore().setAccount(configInteractor.profileStore().load())
    }

    init {
        // A screen's failed call shows on the error panel at once: retrying the config would not
        // redo it. The delegate is then ready for the next one.
        networkErrors.onEach {
            if (it != NetworkErrorState.None) {
                retryCount = 3
                _networkErrorState.value = it
                networkErrorDelegate.dismissError()
            }
        }.launchIn(ViewModelScopes.scopeOf(this))

        configState.onEach { state ->
            when (state) {
                is StationState.Loaded -> {
                    _screenState.value = ScreenState.ReadyState
                    ViewModelScopes.scopeOf(this).launch { loadStation() }
                    ViewModelScopes.scopeOf(this).launch { loadProfile() }
                }
                is StationState.Loading -> {
                    // Loading still counts as ready, so the screen shows while the config arrives;
                    // only Error leads to ErrorState.
                    _screenState.value = ScreenState.ReadyState
                }
                is StationState.Error -> {
                    _screenState.value = ScreenState.ErrorState
                }
                else -> {}
            }
        }.launchIn(ViewModelScopes.scopeOf(this))
    }
}
