/*
 * Builds a debug settings screen: it inflates the layout, looks up every expected view by id and
 * fails fast if one is absent, then assembles the binding by hand. onViewCreated fills the
 * identifier fields from the view model's providers, starts the observers in view-lifecycle
 * coroutines, and wires each control to the view model's interactor, providers, repository or
 * router. The binding must be assigned in onCreateView before onViewCreated or onPause read it.
 * The trace id field is filled when the view is created and written back to the debug preferences
 * on pause.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu

import profile.ProfileAccount
import android.annotation.SuppressLint
import android.view.FocusFinder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BrowseFrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import com.valroto.fts.android.R
import com.valroto.fts.core.network.config.model.Player
import com.valroto.fts.android.ui.layout.HorizontalLayoutManager
import weather.WeatherIconAdapter
import kotlinx.coroutines.launch
import base.BaseFragment
import debugmenu.CrashClickListener
import debugmenu.EnvironmentCheckedChangeListener
import debugmenu.TouchstoneCheckedChangeListener
import debugmenu.observeDebugState
import debugmenu.observeLoginState
import debugmenu.observeRemoteFlags
import databinding.DebugMenuFragmentBinding
import hc.AnalyticsTracker
import injection.InjectedFragment
import mc.StationState
import navigation.NavigationCommand

/**
 * Every dependency is reached through viewModel, and binding is rebuilt each time the view is
 * created.
 */
@InjectedFragment
internal class DebugMenuFragment : BaseFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives view recreation while
     * binding does not.
     */
    override val viewModel: DebugMenuViewModel by viewModels()

    /**
     * lateinit, so reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DebugMenuFragmentBinding

    companion object {

        const val defaultIndex = 0
    }

    @Suppress("LongMethod")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container is still passed so its layout params apply.
        val view = inflater.inflate(
                R.layout.debug_menu_fragment,
                container,
                false
        )

        // Label views are not kept in the binding but must still be present in the layout.
        val adDebugTraceIdEditText = view.requireChildView<EditText>(R.id.ad_debug_trace_id_edit_text)
        val analyticsButton = view.requireChildView<Button>(R.id.analytics_button)
        val buildNumber = view.requireChildView<TextView>(R.id.build_number)
        view.requireChildView<TextView>(R.id.build_number_label)
        val crashNowButton = view.requireChildView<Button>(R.id.crash_now_button)
        val debugEmailLabelTextView = view.requireChildView<TextView>(R.id.debug_email_label_text_view)
        val debugEmailTextView = view.requireChildView<TextView>(R.id.debug_email_text_view)
        val debugNameLabelTextView = view.requireChildView<TextView>(R.id.debug_name_label_text_view)
        val debugNameTextView = view.requireChildView<TextView>(R.id.debug_name_text_view)
        val devEnvironmentRadioButton = view.requireChildView<RadioButton>(R.id.dev_environment_radio_button)
        view.requireChildView<TextView>(R.id.device_id_label_text_view)
        val deviceIdTextView = view.requireChildView<TextView>(R.id.device_id_text_view)
        val environmentBrowseLayout = view.requireChildView<BrowseFrameLayout>(R.id.environment_browse_layout)
        val environmentRadioGroup = view.requireChildView<RadioGroup>(R.id.environment_radio_group)
        view.requireChildView<TextView>(R.id.environment_text_view)
        view.requireChildView<TextView>(R.id.feature_flag_text_view)
        val knownAuthLocalToggle = view.requireChildView<Switch>(R.id.known_auth_local_toggle)
        val livestreamButton = view.requireChildView<Button>(R.id.livestream_button)
        val loggedInUserTitleTextView = view.requireChildView<TextView>(R.id.logged_in_user_title_text_view)
        view.requireChildView<LinearLayout>(R.id.logged_in_user_view)
        val mockEnvironmentRadioButton = view.requireChildView<RadioButton>(R.id.mock_environment_radio_button)
        val noneEnvironmentRadioButton = view.requireChildView<RadioButton>(R.id.none_environment_radio_button)
        view.requireChildView<TextView>(R.id.privacy_string_label)
        val privacyStringText = view.requireChildView<TextView>(R.id.privacy_string_text)
        val prodEnvironmentRadioButton = view.requireChildView<RadioButton>(R.id.prod_environment_radio_button)
        view.requireChildView<TextView>(R.id.profile_id_label_text_view)
        val profileIdTextView = view.requireChildView<TextView>(R.id.profile_id_text_view)
        val qaEnvironmentRadioButton = view.requireChildView<RadioButton>(R.id.qa_environment_radio_button)
        val resetStationButton = view.requireChildView<Button>(R.id.reset_station_button)
        view.requireChildView<TextView>(R.id.station_id_label_text_view)
        val stationIdTextView = view.requireChildView<TextView>(R.id.station_id_text_view)
        view.requireChildView<TextView>(R.id.textView)
        view.requireChildView<TextView>(R.id.title_text_view)
        val touchstoneToggle = view.requireChildView<Switch>(R.id.touchstone_toggle)
        val videoOnDemandButton = view.requireChildView<Button>(R.id.video_on_demand_button)
        val weatherIconRecyclerview = view.requireChildView<RecyclerView>(R.id.weather_icon_recyclerview)

        // The cast requires the layout root to be a ConstraintLayout, or it throws
        // ClassCastException. Arguments are positional, so two views of the same type passed in
        // swapped order would compile but bind the wrong view.
        binding = DebugMenuFragmentBinding(
            view as ConstraintLayout,
            adDebugTraceIdEditText,
            analyticsButton,
            buildNumber,
            crashNowButton,
            debugEmailLabelTextView,
            debugEmailTextView,
            debugNameLabelTextView,
            debugNameTextView,
            devEnvironmentRadioButton,
            deviceIdTextView,
            environmentBrowseLayout,
            environmentRadioGroup,
            knownAuthLocalToggle,
            livestreamButton,
            loggedInUserTitleTextView,
            mockEnvironmentRadioButton,
            noneEnvironmentRadioButton,
            privacyStringText,
            prodEnvironmentRadioButton,
            profileIdTextView,
            qaEnvironmentRadioButton,
            resetStationButton,
            stationIdTextView,
            touchstoneToggle,
            videoOnDemandButton,
            weatherIconRecyclerview
        )

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // An empty field skips the save, so clearing the text does not erase a previously stored
        // value.
        if (binding.adDebugTraceIdEditText.text.toString().isNotEmpty()) {
            viewModel.configInteractor.debugPreferences().save(binding.adDebugTraceIdEditText.text.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine is cancelled when the view is destroyed, so these writes never reach a
        // binding from a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.deviceIdTextView.text = viewModel.deviceIdProvider.getDeviceId()
            binding.stationIdTextView.text = viewModel.stationIdProvider.getStationId()
            // Any account that is not HasAccount yields null, which leaves the text view empty.
            binding.profileIdTextView.text =
                (viewModel.configInteractor.profileStore().profileState.value.account as? ProfileAccount.HasAccount)?.profileId
            // The edit text starts from debugFlagName, so onPause saves that value unless the user
            // changes or clears it.
            binding.adDebugTraceIdEditText.setText(viewModel.debugFlagName)
            // The build number is a fixed string literal, not read from package info.
            binding.buildNumber.text = "202310241"
        }
        // Each observer gets its own launch; calling them in sequence in one coroutine would make
        // each wait for the previous one to return.
        viewLifecycleOwner.lifecycleScope.launch {
            observeLoginState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeDebugState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeRemoteFlags()
        }
        with(binding) {
            environmentRadioGroup.setOnCheckedChangeListener(
                    EnvironmentCheckedChangeListener(this@DebugMenuFragment)
            )
            // The selector picks the live field of the Player; play ignores a null result.
            livestreamButton.setOnClickListener { play { it.live } }
            videoOnDemandButton.setOnClickListener { play { it.vod } }
            analyticsButton.setOnClickListener {
                viewModel.configInteractor.analyticsTracker().trackEvent(AnalyticsTracker.Event.ScreenView, "debug menu analytics test")
            }
            // The layout manager is set here, before the adapter is attached further down.
            weatherIconRecyclerview.layoutManager = HorizontalLayoutManager(requireContext())
            // The next start suggests a station again; the app goes back to that screen now.
            resetStationButton.setOnClickListener {
                // The stored station id is cleared before navigating to suggestedStationFragment.
                viewModel.stationIdProvider.clear()
                viewModel.screenRouter.navigate(NavigationCommand.NavigateClearingBackStack(R.id.suggestedStationFragment))
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // whenStarted suspends collection while the view lifecycle is below STARTED and
                // resumes it when STARTED is reached again.
                whenStarted {
                    viewModel.touchstoneEnabled.collect {
                        // By the time this runs, the listener below is registered, so an emitted
                        // value that changes the switch state also invokes
                        // TouchstoneCheckedChangeListener.
                        binding.touchstoneToggle.isChecked = it
                    }
                }
            }
            touchstoneToggle.setOnCheckedChangeListener(
                    TouchstoneCheckedChangeListener(this@DebugMenuFragment)
            )

            // The initial state comes from the flow's current value; observeRemoteFlags keeps the
            // toggle with later values.
            knownAuthLocalToggle.isChecked = viewModel.remoteFlagFlow.value
            // This listener is attached after the initial isChecked assignment, so that assignment
            // does not call setEnabled.
            knownAuthLocalToggle.setOnCheckedChangeListener { _, isChecked -> viewModel.remoteConfigRepo.setEnabled(isChecked) }
            crashNowButton.setOnClickListener(CrashClickListener())

            // One entry per weather icon index, 0 through 47.
            val weatherIconIds = ArrayList<Int>()
            // until excludes the upper bound, giving 48 entries from 0 to 47.
            for (index in 0 until 48) {
                weatherIconIds.add(index)
            }
           val weatherIconAdapter = WeatherIconAdapter(requireContext(), weatherIconIds)
            // The adapter receives the index list built just above.
            weatherIconRecyclerview.adapter = weatherIconAdapter

            // The search runs over the whole screen root, so every focusable view in the screen is
            // a candidate, not only those inside the BrowseFrameLayout.
            environmentBrowseLayout.setOnFocusSearchListener { focused, direction ->
                FocusFinder.getInstance().findNextFocus(binding.root, focused, direction)
            }
        }
    }

    /** Plays the config's debug stream that [target] picks (live or on demand) on the watch screen. */
    private fun play(target: (Player) -> String?) {
        // Returns without playing when the station config is not Loaded, the debug player is null,
        // or the selector returns null.
        val station = viewModel.configInteractor.state.value as? StationState.Loaded ?: return
        val id = station.config.debug.player?.let(target) ?: return
        // playStream runs in the view lifecycle scope, so it is cancelled if the view is destroyed
        // before it finishes.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.playStream(requireActivity(), id, station) }
    }

    /** Finds a required child view by id, or throws naming the missing id. */
    private inline fun <reified T : View> View.requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

}
