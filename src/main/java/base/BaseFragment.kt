/*
 * Gives subclass fragments the application's view model factory. When a subclass overrides
 * viewModel with a BaseViewModel, the fragment forwards start, stop and content-row clicks to it.
 * Any other view model type, or the default null, gets none of these calls.
 */
package base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ra.BaseApplication
import xa.BaseViewModel
import ya.HomeItemClickEvent

/**
 * Base of the TV app's fragments: view models get their dependencies from the app's graph, and a
 * screen view model is started and stopped with the fragment.
 */
abstract class BaseFragment(@LayoutRes layoutRes: Int = 0) : Fragment(layoutRes) {

    open val viewModel: ViewModel? get() = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as BaseApplication).viewModelFactory

    /** An item of a content row was clicked: the screen's view model plays it. */
    suspend fun handleItemClick(event: HomeItemClickEvent) {
        (viewModel as? BaseViewModel)?.loadContent(requireContext(), event.searchResultPage)
    }

    override fun onStart() {
        super.onStart()
        (viewModel as? BaseViewModel)?.onStart()
    }

    /**
     * The view model stops before the fragment's own onStop runs, the reverse of onStart, where it
     * starts after.
     */
    override fun onStop() {
        (viewModel as? BaseViewModel)?.onStop()
        super.onStop()
    }
}
