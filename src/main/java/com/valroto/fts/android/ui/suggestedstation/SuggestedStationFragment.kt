/*
 * Hosts the suggested-station screen. It inflates its view binding, sets up a blurred panel and a
 * button that navigates to station selection, and then starts four coroutines that pass view-model
 * flows to collector classes. Each collector receives this fragment and reaches views through its
 * public binding, so binding must be set before collection begins. The coroutines run in the view
 * lifecycle scope, pause while the view is below STARTED, and are cancelled when the view is
 * destroyed.
 */
package com.valroto.fts.android.ui.suggestedstation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import base.BaseFragment
import com.valroto.fts.android.R
import databinding.SuggestedStationBinding
import navigation.NavigationCommand
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class SuggestedStationFragment :
    BaseFragment(
        R.layout.suggested_station_fragment
    ) {
    /**
     * This is assigned in onCreateView, and reading it before then throws. The collectors read it
     * on every emission.
     */
    lateinit var binding: SuggestedStationBinding

    override val viewModel: SuggestedStationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SuggestedStationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The blur view samples the root layout, and clipping it to its background outline keeps
        // the blur inside that shape.
        binding.blurView.setupWith(binding.root)
            .setBlurRadius(1.4f)
        binding.blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        binding.blurView.clipToOutline = true
        binding.chooseOtherStationButton.setOnClickListener {
            viewModel.screenRouter.navigate(NavigationCommand.Navigate(R.id.selectStationFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.isLoading
                    .collect(LoadingVisibilityCollector(this@SuggestedStationFragment))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.defaultStation.state
                    .collect(DefaultStationVisibilityCollector(this@SuggestedStationFragment))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                // Null stations are filtered out here, so the logo collector only ever receives
                // non-null values.
                viewModel.station.filterNotNull()
                    .collect(StationLogoCollector(this@SuggestedStationFragment))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.stations.collect(StationsBackgroundPreloader(this@SuggestedStationFragment))
            }
        }
    }

}
