/*
 * Shows a vertical list of rows taken from the view model's status flow, plus a loading view whose
 * visibility follows mappedStatus. Item clicks go to handleItemClick.
 */
package com.valroto.fts.android.ui.sidemenu.usworld

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import annotations.Screen
import base.BaseFragment
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.layout.VerticalLayoutManager
import k0.HomeFragmentBinding
import kotlinx.coroutines.launch
import ya.HomeRowAdapter

/** US & World: the rows of the national layout, loaded again with each config the app loads. */
@Screen
class UsWorldFragment : BaseFragment(R.layout.home_fragment) {
    override val viewModel: UsWorldViewModel by viewModels()
    /**
     * Set in onCreateView, so it is ready by the time onViewCreated reads it.
     */
    private lateinit var binding: HomeFragmentBinding

    /**
     * Because super is not called, the view comes from the binding rather than from the layout id
     * given to BaseFragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HomeRowAdapter(requireContext())
        binding.mainContentRecyclerView.layoutManager = VerticalLayoutManager(requireContext())
        binding.mainContentRecyclerView.adapter = adapter
        // Clicks run in the view's lifecycle scope and end when the view ends.
        adapter.onItemClick = { viewLifecycleOwner.lifecycleScope.launch { handleItemClick(it) } }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is STARTED. The row list and the loading
            // flag are collected side by side.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.statusFlow.collect { adapter.submitList(it.data) } }
                viewModel.mappedStatus.collect { binding.homeLoadingView.root.isVisible = it }
            }
        }
    }
}
