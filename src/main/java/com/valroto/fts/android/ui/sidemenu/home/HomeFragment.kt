/*
 * Shows the home screen as vertical rows of items in a recycler view and keeps it in step with the
 * view model. The view model's state list is handed to the row adapter, and a second flow drives
 * the loading overlay. Item clicks run the click handling in a coroutine and send an analytics
 * event. The focused row and column are saved in onStop and applied as pending focus the next time
 * the view is created. onViewCreated must run before onStop, because onStop reads the recycler
 * view it assigns.
 */
package com.valroto.fts.android.ui.sidemenu.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.common.FoxRecyclerView
import com.valroto.fts.android.ui.layout.VerticalLayoutManager
import base.BaseFragment
import hc.AnalyticsTracker
import k0.HomeFragmentBinding
import kc.PlayerFactory
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.valroto.fts.android.databinding.LoadingViewBinding
import ya.HomeItemClickEvent
import ya.HomeRowAdapter
import ya.MediaAnalyticsItem

@annotations.Screen
class HomeFragment : BaseFragment(R.layout.home_fragment) {
    override val viewModel: HomeViewModel by viewModels()
    private lateinit var binding: HomeFragmentBinding
    private lateinit var loadingView: LoadingViewBinding
    private lateinit var layoutRecyclerView: FoxRecyclerView
    /**
     * Starts as row 0, column -1 and is overwritten on every stop. It lives on the fragment, not
     * the view, so it survives the view being destroyed and recreated.
     */
    private var focusedPosition: Pair<Int, Int> = Pair(0, -1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attach because the fragment manager adds the returned root to the
        // container itself.
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Reads the lateinit recycler view, which only holds a value once onViewCreated has run.
        focusedPosition = layoutRecyclerView.focusedRowAndColumn
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = binding.homeLoadingView
        layoutRecyclerView = binding.mainContentRecyclerView

        // Layout manager setup
        val layoutManager = VerticalLayoutManager(requireContext())
        layoutRecyclerView.layoutManager = layoutManager
        // Restore the row and column that had focus when the fragment was stopped
        layoutRecyclerView.pendingRow = focusedPosition.first
        layoutRecyclerView.pendingColumn = focusedPosition.second

        val adapter = HomeRowAdapter(requireContext())
        layoutRecyclerView.adapter = adapter
        // Views of type 4 are never kept in the recycled pool
        val pool = layoutRecyclerView.recycledViewPool
        pool.setMaxRecycledViews(4, 0)
        (layoutRecyclerView.itemAnimator as SimpleItemAnimator).changeDuration = 0L

        // The click handling runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. The analytics event is sent right away without waiting for that coroutine.
        adapter.onItemClick = { item: HomeItemClickEvent ->
            viewLifecycleOwner.lifecycleScope.launch {
                handleItemClick(item)
            }
            val mediaAnalyticsItem: MediaAnalyticsItem = item.mediaAnalyticsItem
            val params = mutableListOf(
                AnalyticsTracker.AnalyticsParam("selected_item_title", mediaAnalyticsItem.itemTitle.toString()),
                AnalyticsTracker.AnalyticsParam("selected_component_position", mediaAnalyticsItem.componentPosition),
                AnalyticsTracker.AnalyticsParam(
                    "selected_item_in_component_position",
                    mediaAnalyticsItem.itemInComponentPosition
                ),
                AnalyticsTracker.AnalyticsParam(
                    "selected_item_type",
                    AnalyticsTracker.itemTypeName(mediaAnalyticsItem.itemType)
                )
            )
            if (mediaAnalyticsItem.componentTitle.isNotEmpty()) {
                // The event always carries four parameters, and a fifth when there is a component
                // title. An empty title sends four, and a title such as "Live" sends five.
                params.add(AnalyticsTracker.AnalyticsParam("selected_component_title", mediaAnalyticsItem.componentTitle))
            }
            viewModel.configInteractor.analyticsTracker().trackEvent(AnalyticsTracker.Event.ItemSelected, "home", params)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts from the flow's
            // current state when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    val data = state.data
                    adapter.submitList(data)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only after both flows have produced a value. The overlay shows if
                // either input is true: filteredState false with a Loading UI state still shows
                // it, and only two false values hide it.
                combine(
                    viewModel.filteredState,
                    viewModel.uiStateFlow.map { it is PlayerFactory.UiState.Loading }
                ) {
                    init: Boolean,
                    showLoading: Boolean ->
                    init || showLoading
                }.collect { isLoadingOrFirst ->
                    loadingView.root.isVisible = isLoadingOrFirst
                }
            }
        }
    }

}
