/*
 * Gives every subclass activity two shared behaviours. View models made through the default
 * factory use the application's viewModelFactory. ScreenRouter's navigation commands are collected
 * while the activity is started and applied to the first NavHostFragment it holds. A command for a
 * destination that the graph does not have is logged and dropped, not thrown.
 */
package base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import ra.BaseApplication
import timber.log.Timber
import va.ScreenRouter

/**
 * Base of the TV app's activities: view models get their dependencies from the app's graph, and
 * while started, the activity runs the ScreenRouter's commands on its nav graph, if it hosts one.
 */
abstract class BaseActivity : FragmentActivity() {

    /**
     * Requires the application to be a BaseApplication. The cast fails for any other application
     * class.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as BaseApplication).viewModelFactory

    override fun onPostCreate(savedInstanceState: android.os.Bundle?) {
        super.onPostCreate(savedInstanceState)
        val router = (application as BaseApplication).provide(ScreenRouter::class.java)
        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting at onStop and starts again at onStart, so
            // navigation only happens while the activity is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                router.commands.collect(::navigate)
            }
        }
    }

    private fun navigate(command: NavigationCommand) {
        // An activity without a nav host ignores every command.
        val navHost = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull() ?: return
        val navController = navHost.navController
        val destinationId = when (command) {
            is NavigationCommand.Navigate -> command.destinationId
            is NavigationCommand.NavigateClearingBackStack -> command.destinationId
        }
        // The id may name an action of the current destination or a node of the graph. If it is
        // neither, navigate would throw, so the command is logged and skipped.
        if (navController.currentDestination?.getAction(destinationId) == null &&
            navController.graph.findNode(destinationId) == null
        ) {
            Timber.w("No destination %s in this activity's graph", resources.getResourceEntryName(destinationId))
            return
        }
        // Clearing the back stack pops up to the graph itself, inclusive, so the new destination
        // becomes the only entry. No args are passed in that case.
        when (command) {
            is NavigationCommand.Navigate -> navController.navigate(command.destinationId, command.args)
            is NavigationCommand.NavigateClearingBackStack -> navController.navigate(
                command.destinationId, null,
                NavOptions.Builder().setPopUpTo(navController.graph.id, true).build()
            )
        }
    }
}
