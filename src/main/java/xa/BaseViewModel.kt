/*
 * Gives screen view models a restartable coroutine scope and shared navigation. onStart and onStop
 * reopen and cancel the scope, and openHome sends a back-stack-clearing command through the
 * ScreenRouter.
 */
package xa

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.android.R
import kc.SearchResultPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import navigation.NavigationCommand
import va.ScreenRouter

/**
 * Base of the TV app's screen view models. [scope] lives while the screen is started: it is made
 * in onStart and cancelled in onStop, so work launched in it stops with the screen.
 */
abstract class BaseViewModel(val screenRouter: ScreenRouter) : ViewModel() {

    var scope: CoroutineScope = newScope()
        private set

    /**
     * The new Job is a child of viewModelScope's Job. Clearing the view model therefore also
     * cancels scope, while cancelling scope leaves viewModelScope running.
     */
    private fun newScope() = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext[Job]))

    open fun onStart() {
        // The scope is replaced only after onStop has cancelled it; the first onStart keeps the
        // scope made at construction.
        if (!scope.isActive) scope = newScope()
        trackOnboarding()
    }

    open fun onStop() {
        scope.cancel()
    }

    /** Screen tracking of the onboarding screens; they override it. */
    open fun trackOnboarding() = Unit

    /** Home becomes the only screen: back from it leaves the app. */
    fun openHome() {
        screenRouter.navigate(NavigationCommand.NavigateClearingBackStack(R.id.homeFragment))
    }

    /** After a station is chosen, its live content on Home. */
    fun redirectToWatchTab() = openHome()

    /** Plays what the user picked on a screen that shows content rows. */
    open suspend fun loadContent(context: Context, searchResultPage: SearchResultPage) = Unit
}
