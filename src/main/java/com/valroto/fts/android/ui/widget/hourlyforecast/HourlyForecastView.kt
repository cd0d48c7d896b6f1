/*
 * Shows a titled hourly forecast list with previous and next buttons that scroll it one item at a
 * time. The constructor inflates the layout, shares one layout manager between the list and the
 * button handlers, and installs D-pad key listeners. setData then loads items and installs the
 * click and scroll listeners. Button states come from the first and last completely visible
 * positions, and focus moves to whichever button stays enabled.
 */
package com.valroto.fts.android.ui.widget.hourlyforecast

import adapter.HourlyForecastAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.widget.linearlayoutmanager.SmoothScrollLinearLayoutManager
import com.valroto.fts.android.ui.widget.recyclerview.NonFocusableRecyclerView
import com.valroto.fts.core.network.layout.model.weather.HourlyForecast
import databinding.HourlyForecastViewBinding
import decoration.SpacingDecoration

/**
 * JvmOverloads adds the two-argument constructor used by layout inflation, with defStyle
 * defaulting to 0.
 */
class HourlyForecastView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = DEFAULT_VALUE) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Kept as a field because the click and scroll handlers query visible positions and item count
     * on it directly.
     */
    private val layoutManager = SmoothScrollLinearLayoutManager(context)
    private val binding: HourlyForecastViewBinding

    init {
        // Inflated without attaching, so the next line adds it explicitly as a child of this
        // layout.
        val view = LayoutInflater.from(context).inflate(R.layout.hourly_forecast_view, this, false)
        addView(view)
        // These two lookups only check that the layout contains the views; their results are
        // unused.
        view.findRequiredView<Space>(R.id.hourly_forecast_button_space)
        view.findRequiredView<ConstraintLayout>(R.id.hourly_forecast_header)
        binding = HourlyForecastViewBinding(
            view.findRequiredView<NonFocusableRecyclerView>(R.id.hourly_forecast_recycler_view),
            view.findRequiredView<ConstraintLayout>(R.id.hourly_next_button),
            view.findRequiredView<ImageView>(R.id.hourly_next_button_arrow),
            view.findRequiredView<ConstraintLayout>(R.id.hourly_previous_button),
            view.findRequiredView<ImageView>(R.id.hourly_previous_button_arrow),
            view.findRequiredView<TextView>(R.id.hourly_report_title_text_view)
        )
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(SpacingDecoration(context))
        // Attached before any setData call, so D-pad handling exists even with no data; the
        // lambdas pass this view to the companion handlers.
        nextButton.setOnKeyListener { _, keyCode, _ -> onNextButtonKey(this, keyCode) }
        previousButton.setOnKeyListener { _, keyCode, _ -> onPreviousButtonKey(this, keyCode) }
        // Pointing right focus back at itself, together with the handler consuming DPAD_RIGHT,
        // keeps focus from leaving rightward.
        nextButton.nextFocusRightId = nextButton.id
    }

    fun setData(data: HourlyForecast) {
        binding.hourlyReportTitleTextView.text = data.title
        val adapter = HourlyForecastAdapter(data.data)
        binding.recyclerView.adapter = adapter
        // States assume the list shows its first item: previous is off and next is on until a
        // click or an idle scroll recomputes them.
        binding.hourlyPreviousButton.isEnabled = false
        binding.hourlyPreviousButtonArrow.isEnabled = false
        binding.hourlyNextButton.isEnabled = true
        binding.hourlyNextButtonArrow.isEnabled = true
        // This click scrolls the list back by one item and recomputes the button states from the
        // current positions.
        binding.hourlyPreviousButton.setOnClickListener {
            val findFirstCompletelyVisibleItemPosition =
                layoutManager.findFirstCompletelyVisibleItemPosition()
            val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // Positions are read before the scroll starts, so the states set below reflect the
            // pre-scroll view until the idle listener updates them. Example: first 3, last 6,
            // itemCount 10 scrolls to 2 and leaves both buttons enabled; first 0 targets 0,
            // disables previous and moves focus to next.
            binding.recyclerView.smoothScrollToPosition((findFirstCompletelyVisibleItemPosition - 1).coerceAtLeast(0))
            binding.hourlyPreviousButton.isEnabled = findFirstCompletelyVisibleItemPosition != 0
            binding.hourlyNextButton.isEnabled = findLastCompletelyVisibleItemPosition != layoutManager.itemCount - 1
            if (!binding.hourlyPreviousButton.isEnabled) {
                binding.hourlyNextButton.requestFocus()
            } else if (!binding.hourlyNextButton.isEnabled) {
                binding.hourlyPreviousButton.requestFocus()
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a settled list gives positions that match the screen, so the states are
                // recomputed here rather than during the scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val findFirstCompletelyVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    binding.hourlyPreviousButton.isEnabled = findFirstCompletelyVisibleItemPosition != 0
                    binding.hourlyNextButton.isEnabled = findLastCompletelyVisibleItemPosition != layoutManager.itemCount - 1
                    // Moves focus off a button that just became disabled; the previous button is
                    // tested first.
                    if (!binding.hourlyPreviousButton.isEnabled) {
                        binding.hourlyNextButton.requestFocus()
                    } else if (!binding.hourlyNextButton.isEnabled) {
                        binding.hourlyPreviousButton.requestFocus()
                    }
                }
            }
        })
        binding.hourlyNextButton.setOnClickListener {
            val findFirstCompletelyVisibleItemPosition =
                layoutManager.findFirstCompletelyVisibleItemPosition()
            val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // The upper bound is floored at 0 so that coerceIn gets a valid range for an empty
            // list, since coerceIn throws when max is below min. Example: last 6 with itemCount 10
            // scrolls to 7; last 9 targets 10, which is clamped to 9, and next is disabled with
            // focus moved to previous.
            binding.recyclerView.smoothScrollToPosition(
                (findLastCompletelyVisibleItemPosition + 1).coerceIn(0, (layoutManager.itemCount - 1).coerceAtLeast(0))
            )
            binding.hourlyPreviousButton.isEnabled = findFirstCompletelyVisibleItemPosition != 0
            binding.hourlyNextButton.isEnabled = findLastCompletelyVisibleItemPosition != layoutManager.itemCount - 1
            if (!binding.hourlyPreviousButton.isEnabled) {
                binding.hourlyNextButton.requestFocus()
            } else if (!binding.hourlyNextButton.isEnabled) {
                binding.hourlyPreviousButton.requestFocus()
            }
        }
    }

    /**
     * The companion key handlers reach the buttons through these private getters.
     */
    private val nextButton: View
        get() = binding.hourlyNextButton

    private val previousButton: View
        get() = binding.hourlyPreviousButton

    private companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Consumes DPAD_RIGHT whether or not the button is enabled, so focus cannot move right
         * from it; other keys return false and keep their default handling.
         */
        fun onNextButtonKey(view: HourlyForecastView, keyCode: Int): Boolean {
            var keyHandled = false
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                val nextButton = view.nextButton
                if (nextButton.isEnabled) {
                    nextButton.requestFocus()
                }
                keyHandled = true
            }
            return keyHandled
        }

        fun onPreviousButtonKey(view: HourlyForecastView, keyCode: Int): Boolean {
            var keyHandled = false
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                val previousButton = view.previousButton
                // Unlike the next handler, this requests focus without checking isEnabled, and it
                // consumes DPAD_LEFT every time.
                previousButton.requestFocus()
                keyHandled = true
            }
            return keyHandled
        }
    }
}

// Looks up a view that the layout must contain and fails the same way generated view bindings do
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
