/*
 * Builds the station picker screen, drawing one card per station each time the view model's
 * station state emits a non-empty list. Each emission removes the cards from the previous one,
 * then inflates new cards. Every card gets a Glide-loaded logo. Active cards also get a resized
 * background and a click handler that saves the station and redirects. Inactive cards are dimmed.
 * Card view ids are kept in cardIds, which also sets the order of the flow helper, and setLoading
 * swaps between the card layout and the loading view and focuses the first id.
 */
package com.valroto.fts.android.ui.selectstation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import bb.BackgroundCallback
import base.BaseFragment
import bb.CardFocusListener
import com.bumptech.glide.Glide
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.stationLogo
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ta.SelectStationBinding
import vb.StationImageListener
import image.StationImageLoader

class SelectStationFragment : BaseFragment(R.layout.select_station_fragment) {

    override val viewModel: SelectStationViewModel by viewModels()

    private lateinit var binding: SelectStationBinding

    /**
     * Generated ids of the cards currently in cardLayout, in the order handed to stationCardFlow;
     * it is rebuilt on every emission.
     */
    private var cardIds: MutableList<Int> = mutableListOf()

    /**
     * Reset to zero and recounted from the active stations on every emission.
     */
    private var activeCount = INITIAL_VALUE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.select_station_fragment, container, false)

        binding = SelectStationBinding.bind(rootView)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before any card exists, so cardIds is empty and no focus request happens here.
        setLoading(false)

        // Tied to the view lifecycle so collection stops when the view is destroyed and binding is
        // not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // Empty lists are filtered out, so an empty emission leaves the existing cards in
            // place.
            viewModel.stationStateAlt
                .map { it.stations }
                .filter { it.isNotEmpty() }
                .collect { stations ->

                    cardIds.forEach { id ->
                        binding.cardLayout.findViewById<View>(id)?.let { binding.cardLayout.removeView(it) }
                    }
                    // The old ids are used to remove the old cards first, so the list is only
                    // reset after that.
                    cardIds = mutableListOf()
                    activeCount = INITIAL_VALUE
                    stations.forEach { station->
                        if (station.isActive) {
                            activeCount++
                        }
                    }

                    stations.forEach { station ->

                        val context = requireContext()

                        setLoading(true)

                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.station_card, binding.root, false)

                        // The drawable built from the call sign serves as both placeholder and
                        // error image, so a failed logo load still shows something.
                        val placeholderDrawable = stationLogo(station.callSign)

                        val cardLogo = view.findViewById<ImageView>(R.id.station_card_logo)
                        val cardBackground = view.findViewById<ImageView>(R.id.station_card_background)
                        val cardComingSoon = view.findViewById<TextView>(R.id.station_coming_soon)
                        val cardOutline = view.findViewById<ImageView>(R.id.station_card_outline)

                        val loader = StationImageLoader(context)

                        val requestBuilder = Glide.with(loader.context)

                        val logoRequest = requestBuilder
                            .load(station.logoUrl)
                            .placeholder(placeholderDrawable)
                            .error(placeholderDrawable)

                        logoRequest.into(cardLogo)
                        view.isFocusable = true
                        cardComingSoon.isVisible = !station.isActive

                        view.onFocusChangeListener = CardFocusListener(context, cardOutline)

                        if (station.isActive) {

                            val loader = StationImageLoader(context)

                            val backgroundUrl = station.backgroundUrl

                            val fileLocation = if (backgroundUrl != null) {

                                // Asks for a 385 by 217 variant of the URL; a null result falls
                                // back to the original URL.
                                val size = StationImageLoader.Resizer.resize(385, 217, backgroundUrl)

                                size ?: backgroundUrl

                            } else {
                                backgroundUrl
                            }

                            Glide.with(this@SelectStationFragment)
                                .load(fileLocation)
                                .placeholder(R.drawable.video_card)
                                .transition(loader.transitionOptions)
                                .listener(StationImageListener(BackgroundCallback(this@SelectStationFragment)))
                                .into(cardBackground)

                            view.setOnClickListener {

                                // The station is saved before the redirect, so the watch tab runs
                                // after the feed is persisted.
                                viewLifecycleOwner.lifecycleScope.launch {
                                    viewModel.configInteractor.persistFeed(station)
                                    viewModel.redirectToWatchTab()
                                }
                            }

                        } else {
                            cardComingSoon.alpha = 0.5f
                            cardLogo.alpha = 0.5f
                            cardOutline.alpha = 0.4f
                            cardBackground.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.station_card_disabled
                                )
                            )
                        }

                        // The flow helper references cards by id, so each card needs a unique
                        // generated id before it is added.
                        view.id = View.generateViewId()

                        binding.cardLayout.addView(view)

                        val cardId = view.id

                        // Active stations go first so they are the ones that get focus.
                        when (station.isActive) {
                            // Inserting at index zero reverses the order of active cards. For
                            // stations [A active, B inactive, C active] the list goes [a], then
                            // [a, b], then [c, a, b].
                            true -> cardIds.add(INITIAL_VALUE, cardId)
                            false -> cardIds.add(cardId)
                        }

                        // Reassigned after each card so the flow's order always matches cardIds.
                        binding.stationCardFlow.referencedIds = cardIds.toIntArray()

                    }
                }
        }
    }

    fun setLoading(loading: Boolean) {

        binding.cardLayout.visibility = if (loading) INVISIBLE else VISIBLE

        binding.selectStationLoadingView.root.visibility = if (loading) VISIBLE else GONE

        // Focus goes to cardIds[0] only when loading ends and at least one card exists. Because of
        // the insertion order above, that card is the most recently added active card if there is
        // one.
        if (!loading && cardIds.size > INITIAL_VALUE) {
            binding.cardLayout.findViewById<View>(cardIds[INITIAL_VALUE]).requestFocus()
        }
    }

    companion object {

        const val INITIAL_VALUE = 0
    }
}
