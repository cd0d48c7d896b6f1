/*
 * A D-pad driven settings screen in which a column of focusable items controls a ViewPager2 of
 * settings pages. Focusing or clicking an item shows the page at the same index, and each page
 * change logs a screen-view analytics event. Coroutines tied to the view lifecycle collect
 * view-model flows while the fragment is started. The profile state decides whether the bottom
 * button signs in or logs out, a remote-config flag shows or hides the account and logout buttons,
 * a debug flag shows the debug button and refreshes the pager, and pending actions preload
 * background images. After each visibility change, updateFocusDownLinks rewires D-pad down
 * navigation.
 */
package com.valroto.fts.android.ui.sidemenu.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.valroto.fts.android.R
import base.BaseFragment
import hc.AnalyticsTracker
import ib.SettingsPage
import ib.SettingsPagerAdapter
import kotlinx.coroutines.flow.filterNotNull
import image.StationImageLoader
import kotlinx.coroutines.launch
import profile.ProfileAccount
import ta.SettingsBinding

@sa.FragmentMarker
class SettingsFragment : BaseFragment(R.layout.settings_fragment) {

    override val viewModel: SettingsViewModel by viewModels()

    private lateinit var binding: SettingsBinding

    private lateinit var viewPager: ViewPager2
    /**
     * Fields outlive the view, so if the view is recreated while this fragment instance is kept,
     * the last selected page, not page 0, gets initial focus.
     */
    private var currentPosition: Int = defaultPage

    private lateinit var settingsPagerAdapter: SettingsPagerAdapter

    companion object {
        // Default should start on the first viewpager page
        const val defaultPage = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated here through the binding and not attached, because the fragment
        // manager attaches the returned root itself.
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The job is cancelled when the view is destroyed, and whenStarted suspends the block
        // while the fragment is below STARTED, so binding is touched only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            this@SettingsFragment.whenStarted {
                // Each emission replaces the button's text and click listener. States without an
                // account leave the button as it was.
                viewModel.configInteractor.profileStore().profileState.collect { value ->
                    if (value.account.hasAccount()) {
                        (value.account as ProfileAccount.HasAccount).isGuest.let {
                            if (it) {
                                binding.logoutButton.text = getText(R.string.sign_in_or_sign_up_text)
                                binding.logoutButton.setOnClickListener {
                                    findNavController().navigate(
                                        SettingsFragmentDirections.actionNavSidemenuSettingsFragmentToRegistrationFragment(
                                            isFromSideNav = true,
                                            isFromMoreSeason = false
                                        )
                                    )
                                }
                            } else {
                                binding.logoutButton.text = getText(R.string.log_out)
                                binding.logoutButton.setOnClickListener {
                                    // Cancel sits in the positive slot and sign-out in the
                                    // negative slot, so the sign-out path runs from the negative
                                    // button.
                                    androidx.appcompat.app.AlertDialog.Builder(
                                        requireContext(),
                                        R.style.AlertDialogStyle
                                    )
                                        .setTitle(R.string.sign_out)
                                        .setMessage(R.string.sign_out_question_hub_screen)
                                        .setPositiveButton(R.string.cancel) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .setNegativeButton(R.string.sign_out_text) { dialog, _ ->
                                            dialog.dismiss()
                                            // The logout destination takes an args bundle, and it
                                            // is passed empty.
                                            val bundle = bundleOf()
                                            findNavController().navigate(
                                                com.valroto.fts.android.ui.sidemenu.SideMenuFragmentDirections
                                                    .actionNavSidemenuDestinationToNavSidemenuLogoutActivity(
                                                        args = bundle
                                                    )
                                            )
                                        }
                                        .show()
                                }
                            }
                        }
                    }
                }
            }
        }

        settingsPagerAdapter = SettingsPagerAdapter(this@SettingsFragment, viewModel)
        viewPager = binding.settingsContentPager
        viewPager.adapter = settingsPagerAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            this@SettingsFragment.whenStarted {
                // Both buttons are shown or hidden together, and focus links are recomputed
                // because the set of visible buttons changed.
                viewModel.remoteConfigEnabled.collect { enabled ->
                    if (enabled) {
                        binding.accountSettingsButton.visibility = View.VISIBLE
                        binding.logoutButton.visibility = View.VISIBLE
                    } else {
                        binding.accountSettingsButton.visibility = View.GONE
                        binding.logoutButton.visibility = View.GONE
                    }
                    updateFocusDownLinks()
                }
            }
        }

        // Sets links for the layout's starting visibility before any flow has emitted.
        updateFocusDownLinks()

        // Pointing up at itself keeps D-pad up on this button from moving focus anywhere.
        binding.appSettingsButton.nextFocusUpId =
            binding.appSettingsButton.id

        viewLifecycleOwner.lifecycleScope.launch {
            this@SettingsFragment.whenStarted {
                viewModel.debugMenuUnlocked.collect {
                    // Every page is refreshed so the adapter re-reads its content after the debug
                    // flag changes.
                    settingsPagerAdapter.notifyDataSetChanged()
                    if (it) {
                        binding.debugMenuButton.visibility = View.VISIBLE
                    } else {
                        binding.debugMenuButton.visibility = View.GONE
                    }
                    updateFocusDownLinks()
                }
            }
        }

        // The child index doubles as the pager page index, so child order must match page order.
        // For example, focusing the third child (i = 2) shows page 2.
        for (i in 0 until binding.settingsItems.childCount) {
            val child = binding.settingsItems.getChildAt(i)
            if (i == currentPosition) {
                child.requestFocus()
            }
            child.setOnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    // Passing false makes the pager jump straight to the page with no scroll
                    // animation.
                    viewPager.setCurrentItem(i, false)
                }
            }
            // The hidden way into the debug menu: up on the first item and down on the last, each
            // five times.
            child.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) when {
                    // Only ACTION_DOWN is counted, so the matching ACTION_UP doesn't add a second
                    // press.
                    i == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP -> viewModel.upPressesOnFirstItem.value++
                    i == binding.settingsItems.childCount - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> viewModel.downPressesOnLastItem.value++
                }
                // Returning false leaves the key unconsumed, so normal focus movement still
                // happens.
                false
            }

            // Terms and privacy policy open their own screens. Every other item just selects its
            // page.
            when (child.id) {
                binding.termsSettingsButton.id -> {
                    child
                        .setOnClickListener {
                            findNavController().navigate(
                                SettingsFragmentDirections.actionNavSidemenuSettingsFragmentToNavSidemenuSettingsTermsOfServiceFragment()
                            )
                        }
                }
                binding.privacyPolicyButton.id -> {
                    child
                        .setOnClickListener {
                            findNavController().navigate(
                                SettingsFragmentDirections.actionNavSidemenuSettingsFragmentToNavSidemenuSettingsPrivacyPolicyFragment()
                            )
                        }
                }
                else -> {
                    child.setOnClickListener {
                        viewPager.setCurrentItem(i, false)
                    }
                }
            }
        }

        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPosition = position

                    // The position is mapped to a SettingsPage by its index in values(), so the
                    // enum order must match the adapter's page order. Position 0 becomes the first
                    // constant.
                    val screenName = when (SettingsPage.values()[currentPosition]) {
                        SettingsPage.APP_SETTINGS -> "app settings"
                        SettingsPage.YOUR_PRIVACY_CHOICES -> "your privacy choices"
                        SettingsPage.TERMS_OF_SERVICE -> "terms of service"
                        SettingsPage.PRIVACY_POLICY -> "privacy policy"
                        SettingsPage.CLOSED_CAPTIONS -> "closed captions"
                        SettingsPage.FEEDBACK -> "feedback"
                        else -> null
                    }

                    // Pages mapped to null send no event. For APP_SETTINGS the event name is
                    // "settings||app settings".
                    screenName?.let {
                        viewModel.configInteractor.analyticsTracker().trackEvent(
                            AnalyticsTracker.Event.ScreenView,
                            "settings||$screenName",
                            viewModel.analyticsParams
                        )
                    }
                }
            }
        )

        viewLifecycleOwner.lifecycleScope.launch {
            this@SettingsFragment.whenStarted {
                // Null emissions are skipped, and each list item's backgroundUrl is preloaded with
                // this fragment as the load's owner.
                viewModel.pendingAction.filterNotNull().collect {
                    it.forEach { StationImageLoader(requireContext()).preload(this@SettingsFragment, it.backgroundUrl) }
                }
            }
        }
    }

    /**
     * If the debug button is visible, it takes over the down link below privacy policy. Otherwise
     * privacy policy links straight down. Either way the lower item points to logout when shown,
     * or to itself. Example: debug hidden and logout visible, so down from privacy policy goes to
     * logout.
     */
    private fun updateFocusDownLinks() {
        // Reads visibility as it is at this moment; called again whenever it changes.
        val isDebugMenuShown = binding.debugMenuButton.visibility == View.VISIBLE
        val isLogoutShown = binding.logoutButton.visibility == View.VISIBLE

        if (isDebugMenuShown) {
            // NO_ID drops the explicit link, so the framework's default focus search picks the
            // next view down, such as the visible debug button.
            binding.privacyPolicyButton.nextFocusDownId = View.NO_ID
            binding.debugMenuButton.nextFocusDownId =
                if (isLogoutShown) {
                    binding.logoutButton.id
                } else {
                    // With logout hidden, pointing down at itself stops focus from leaving the
                    // column at the bottom.
                    binding.debugMenuButton.id
                }
        } else {
            binding.privacyPolicyButton.nextFocusDownId =
                if (isLogoutShown) {
                    binding.logoutButton.id
                } else {
                    // Same self-link as above, used when privacy policy is the lowest visible
                    // item.
                    binding.privacyPolicyButton.id
                }
        }
    }
}
