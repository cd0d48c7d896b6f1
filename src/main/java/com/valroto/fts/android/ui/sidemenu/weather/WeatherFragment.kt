/*
 * Fragment showing weather content as rows in a FoxRecyclerView, wiring its view model's flows to
 * the collectors in this package. onCreateView inflates and binds the layout. onViewCreated then
 * sets up the layout manager, adapter and click handling, and starts three coroutines tied to the
 * view lifecycle: content lists go to the adapter, focused views get a side-menu focus-search
 * listener, and the loading view follows visibility combined with loading state. onStop saves the
 * focused row and column, and the next onViewCreated passes them back as pending focus.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import hc.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.SimpleItemAnimator
import annotations.Screen
import base.BaseFragment
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.NavHostActivity
import com.valroto.fts.android.ui.common.FoxRecyclerView
import com.valroto.fts.android.ui.layout.VerticalLayoutManager
import fragmentbindings.WeatherBinding
import ya.HomeItemClickEvent
import ya.HomeRowAdapter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import com.valroto.fts.android.databinding.LoadingViewBinding

@Screen
class WeatherFragment: BaseFragment(R.layout.weather_fragment) {

    /**
     * Assigned in onCreateView, so it must not be read before that call.
     */
    lateinit var binding: WeatherBinding
    lateinit var loadingView: LoadingViewBinding
    lateinit var layoutRecyclerView: FoxRecyclerView

    /**
     * Row first, column second, starting at (0, -1). Written in onStop and read in onViewCreated,
     * so it outlives a recreated view as long as this fragment instance lives.
     */
    private var focusedRowAndColumn: Pair<Int, Int> = Pair(0, -1)

    /**
     * Resolves to this fragment, so the store, extras and factory below all come from the
     * fragment, scoping the view model to it.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }

    private val viewModelLazy = createViewModelLazy(
        WeatherViewModel::class,
        storeProducer = { owner.viewModelStore },
        extrasProducer = {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        factoryProducer = {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
    )

    override val viewModel: WeatherViewModel
        get() = viewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val view = inflater.inflate(R.layout.weather_fragment, container, false)
        WeatherBinding.bind(view).let {
            binding = it
            return it.root
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs after onViewCreated has assigned layoutRecyclerView.
        focusedRowAndColumn = layoutRecyclerView.focusedRowAndColumn
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = binding.weatherLoadingView
        val sideMenuFragment = (requireActivity() as NavHostActivity).sideMenuFragment
        layoutRecyclerView = binding.weatherContentRecyclerView
        val layoutManager = VerticalLayoutManager(requireContext())
        layoutRecyclerView.layoutManager = layoutManager
        // Restore the focus position saved in onStop.
        layoutRecyclerView.pendingRow = focusedRowAndColumn.first
        layoutRecyclerView.pendingColumn = focusedRowAndColumn.second
        val rowAdapter = HomeRowAdapter(requireContext())
        layoutRecyclerView.adapter = rowAdapter
        (layoutRecyclerView.itemAnimator as SimpleItemAnimator).changeDuration = 0
        rowAdapter.onItemClick = { clickEvent: HomeItemClickEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                handleItemClick(clickEvent)
            }
            val tile = clickEvent.mediaAnalyticsItem
            viewModel.configInteractor.analyticsTracker().trackEvent(
                AnalyticsTracker.Event.ItemSelected,
                "weather",
                buildList {
                    add(AnalyticsTracker.AnalyticsParam(
                        "selected_item_title", tile.itemTitle.toString()))
                    add(AnalyticsTracker.AnalyticsParam(
                        "selected_component_position", tile.componentPosition))
                    add(AnalyticsTracker.AnalyticsParam(
                        "selected_item_in_component_position", tile.itemInComponentPosition))
                    add(AnalyticsTracker.AnalyticsParam(
                        "selected_item_type", AnalyticsTracker.itemTypeName(tile.itemType)))
                    // The title is added only when non-empty, so the event carries four or five
                    // params.
                    if (tile.componentTitle.isNotEmpty()) {
                        add(AnalyticsTracker.AnalyticsParam(
                            "selected_component_title", tile.componentTitle))
                    }
                },
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least STARTED.
            whenStarted {
                viewModel.contentFlow.collect(ItemsFlowCollector(rowAdapter))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Has no whenStarted, so it runs for the whole view lifetime; null emissions are
            // dropped before reaching the collector.
            layoutManager
                .focusedViewFlow.filterNotNull().collect(
                    FocusSearchCollector(this@WeatherFragment, sideMenuFragment, view),
                )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                // combine emits once both flows have emitted, then on each change of either; the
                // loading view shows only when both are true, e.g. visible with Loading gives
                // VISIBLE, hidden with Loading gives GONE.
                combine(
                    viewModel.isVisibleFlow,
                    LoadingStateFlow(viewModel.uiStateFlow),
                ) { isVisible, isLoading ->
                    isVisible && isLoading
                }.collect(LoadingVisibilityCollector(this@WeatherFragment))
            }
        }
    }
}
