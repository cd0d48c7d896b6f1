/*
 * Hosts the navigation graph next to a side menu fragment and drives three overlays from
 * view-model flows: a loading view, an error view and the menu's width. onCreate picks the start
 * destination, starts the initial load and launches collectors that run only while the activity is
 * started. A network error, paired with the station state, is retried on the main looper after a
 * delay while the view model's retry count is below three. After that, showErrorState fills the
 * error view and adds a back callback. onKeyDown switches the menu rows' focusability for D-pad
 * left and back.
 */
package com.valroto.fts.android.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.edit
import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import base.BaseActivity
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.NavHostViewModel.ScreenState
import com.valroto.fts.android.ui.sidemenu.SideMenuFragment
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel
import databinding.NavHostActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import network.NetworkErrorState
import mc.StationState

/**
 * NavHostActivity to host a nav host graph and handle other responsibilities of an activity
 * */
internal class NavHostActivity : BaseActivity() {
    private val viewModel by viewModels<NavHostViewModel>()
    private lateinit var navHostBinding: NavHostActivityBinding
    private lateinit var navHostFragment: NavHostFragment
    /**
     * Assigned in onCreate before any collector or key handler reads it, so those reads never see
     * it uninitialised.
     */
    lateinit var sideMenuFragment: SideMenuFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navHostBinding = NavHostActivityBinding.inflate(layoutInflater)
        setContentView(navHostBinding.root)
        // Only showErrorState makes the error view visible, and both of its dismiss paths hide it
        // again.
        navHostBinding.errorView.root.isVisible = false

        sideMenuFragment = navHostBinding.sideMenuHostFragment.getFragment()
        navHostFragment = navHostBinding.navHostFragment.getFragment()
        with(navHostFragment.navController) {
            val navGraph = navInflater.inflate(R.navigation.nav_graph)
            // Without a "station_id" extra the graph starts at the suggested station screen. With
            // one, the graph's own start destination is kept. The change must happen before the
            // graph is assigned, because assigning it navigates to the start destination.
            if (intent.getStringExtra("station_id") == null) {
                navGraph.setStartDestination(R.id.suggestedStationFragment)
            }
            graph = navGraph
            // The menu shows on the screens it has an entry for, with that entry selected.
            addOnDestinationChangedListener { _, destination, _ ->
                sideMenuFragment.viewModel.onDestinationChanged(destination.id)
            }
        }
        // The initial load is dispatched onto the IO dispatcher from a lifecycle-scoped coroutine,
        // so onCreate is not blocked by it.
        lifecycleScope.launch {
            Dispatchers.IO.dispatch(coroutineContext) {
                viewModel.loadInitialData()
            }
        }
        // Writes the flag into the default shared preferences on every creation. The core-ktx edit
        // applies the change asynchronously.
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit {
            putBoolean("player_feature_flags_afp1322", true)
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits after both flows have emitted once, and again whenever either
                // changes. A station update alone re-emits the current error with the new station
                // and calls showErrorState again.
                viewModel.networkErrorState.combine(viewModel.stationStateHolder.state) { errorState, station ->
                    errorState to station
                }.collect { (state, station) ->
                    if (state is NetworkErrorState.ServerError ||
                        state is NetworkErrorState.NetworkError ||
                        state is NetworkErrorState.GenericError
                    ) {
                        // Only these three error kinds reach showErrorState. Any other state is
                        // ignored here, so that method's else branch is not reached from this
                        // path.
                        showErrorState(this@NavHostActivity, state, station)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.screenState.collect { state ->
                    navHostBinding.apply {
                        // Hidden for ReadyState and ErrorState and visible for every other state.
                        loadingView.root.isVisible =
                            !(state is ScreenState.ReadyState || state is ScreenState.ErrorState)
                        // With retryCount 0 the message is hidden, with 1 or 2 it is shown, and
                        // with 3 it is hidden again.
                        loadingView.loadingMessageView.isVisible = viewModel.retryCount in 1..2
                        // Moves D-pad focus onto the error button as soon as the error screen
                        // state arrives.
                        if (state is ScreenState.ErrorState) errorView.errorActionButton.requestFocus()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sideMenuFragment.viewModel.menuWidthStateFlow.collect { state ->
                    ConstraintSet().apply {
                        // Cloning the current layout keeps every other constraint, so only the
                        // side menu's width changes.
                        clone(navHostBinding.root)
                        val id = navHostBinding.sideMenuHostFragment.id
                        // getDimension returns pixels as a float. Converting to Int drops the
                        // fraction, so 240.75px becomes 240.
                        getConstraint(id).layout.mWidth =
                            resources.getDimension(state.widthRes).toInt()
                        // Must run before applyTo so the width change animates over 100 ms instead
                        // of jumping.
                        TransitionManager.beginDelayedTransition(
                            navHostBinding.root,
                            AutoTransition().apply { duration = 100 })
                        applyTo(navHostBinding.root)
                        // Set after the constraints are applied. The hidden width state hides the
                        // menu view outright instead of leaving a zero-width frame.
                        sideMenuFragment.view?.isVisible =
                            state !is SideMenuViewModel.MenuWidthState.HiddenWidthState
                    }
                }
            }
        }
    }
    /**
     * Show error screen based on the type of error source.
     * @param activity application activity.
     * @param data data from error source.
     * @param station state of station player.
     * */
    private fun showErrorState(activity: NavHostActivity, data: NetworkErrorState, station: StationState) {
        // With counts 0, 1 and 2, the retry for this error is posted on the main looper after the
        // view model's current delay. The error view stays hidden.
        if (activity.viewModel.retryCount < 3) {
            Handler(Looper.getMainLooper()).postDelayed({
                activity.viewModel.retry(data)
            }, activity.viewModel.delayMillis)
        } else {
            // Pins the count at 3, which keeps the loading message hidden because it shows only
            // for 1..2. The delay goes back to 1000 ms.
            activity.viewModel.retryCount = 3
            activity.viewModel.delayMillis = 1000L
            // Captured before the action button takes focus, so either dismiss path can return
            // focus to where the user was.
            val currentFocusedView = activity.currentFocus
            activity.navHostBinding.errorView.apply {
                root.isVisible = true
                var title: String
                var actionText: String
                var subtext: String
                var icon: Drawable?
                when (data) {
                    is NetworkErrorState.NetworkError -> {
                        title = activity.getString(R.string.unable_to_connect)
                        subtext = activity.getString(R.string.please_check_your_internet_connection)
                        icon =
                            AppCompatResources.getDrawable(
                                activity.applicationContext,
                                R.drawable.error_icon_connection_issue
                            )
                        actionText = activity.getString(R.string.try_again)
                    }

                    is NetworkErrorState.ServerError -> {
                        title = activity.getString(R.string.sorry_something_broke_besides)
                        subtext = activity.getString(R.string.please_try_again_later)
                        icon =
                            AppCompatResources.getDrawable(activity.applicationContext, R.drawable.error_icon_default)
                        // Only the server error offers "close". The action itself is left to
                        // onErrorAction, which receives the error.
                        actionText = activity.getString(R.string.close)
                    }

                    is NetworkErrorState.GenericError -> {
                        title = activity.getString(R.string.sorry_something_broke_besides)
                        subtext = activity.getString(R.string.please_try_again_later)
                        icon =
                            AppCompatResources.getDrawable(activity.applicationContext, R.drawable.error_icon_default)
                        actionText = activity.getString(R.string.try_again)
                    }

                    else -> throw IllegalArgumentException("State $data is not handled")
                }
                errorScreenTitle.text = title
                errorScreenSubtext.text = subtext
                errorIconView.setImageDrawable(icon)
                errorActionButton.apply {
                    text = actionText
                    requestFocus()
                    // The callback is tied to the activity lifecycle; both the click path and the
                    // back path remove it, so later back presses navigate normally.
                    val backHandler = activity.onBackPressedDispatcher.addCallback(activity) {
                        remove()
                        root.isVisible = false
                        currentFocusedView?.requestFocus()
                        activity.viewModel.onErrorDismissed(station)
                    }
                    // A click reports the action with both the error and the station. It also
                    // removes the back callback, so a later back press does not report a second
                    // dismissal.
                    setOnClickListener {
                        root.isVisible = false
                        currentFocusedView?.requestFocus()
                        backHandler.remove()
                        activity.viewModel.onErrorAction(data, station)
                    }
                }
            }
        }
    }

    private companion object {}

    /**
     * Override [onKeyDown] for detected DPAD_LEFT and BACK buttons.
     * If focus is not on the side menu, its items become focusable only for those keys.
     * @param keyCode user press key value.
     * @param event KeyDown event.
     * */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // True for D-pad left as well as back.
        val pressBackKey = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK
        val isSideMenuFocused =
            sideMenuFragment.recyclerView.descendants.any { it.isFocused }
        // When focus is outside the menu, left or back makes every menu descendant focusable so
        // focus search can enter the menu. Any other key, such as D-pad right, makes them
        // unfocusable, which keeps focus in the content. While the menu holds focus, nothing
        // changes.
        if (!isSideMenuFocused) {
            sideMenuFragment.recyclerView.descendants.forEach { it.isFocusable = pressBackKey }
        }
        // The key is never consumed here. Default handling, including back dispatch, still runs.
        return super.onKeyDown(keyCode, event)
    }
}
