/*
 * Shows a side navigation menu as a list of buttons inside a blurred panel clipped to an outline,
 * with the starting selection taken from the view model. After the view is created, several
 * coroutines keep the adapter and the view model in step. Selection moves both ways between the
 * adapter's data and selectedButtonStateFlow. The adapter's expanded flag drives the expand and
 * collapse calls and the logo's scale and margins. The width state picks the background and moves
 * focus. A feature flag adds or removes a list entry at index 3.
 */
package com.valroto.fts.android.ui.sidemenu

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.HomeMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.MyListMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.NoMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.SearchMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.SettingsMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.UsWorldMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton.WeatherMenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuState
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuWidthState.ExpandedWidthState
import databinding.SideMenuBinding
import base.BaseFragment
import db.SideMenuAdapter
import db.SideMenuOutlineProvider
import decoration.SpaceItemDecoration
import focus.SideMenuFocusSearchListener
import java.util.ArrayList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SideMenuFragment : BaseFragment() {
    override val viewModel: SideMenuViewModel by viewModels()

    /**
     * Set in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: SideMenuBinding
    lateinit var recyclerView: RecyclerView

    /**
     * Holds the last value from titleResStateFlow so the expand/collapse collector can reload the
     * same logo; it stays null until the first emission.
     */
    var logoModel: Int? = null

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        val sideMenuBinding = SideMenuBinding.bind(
            inflater.inflate(
                R.layout.side_menu_fragment,
                container,
                false,
            ),
        )
        binding = sideMenuBinding
        return sideMenuBinding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val radius = 7f
        // The window's top-level view is the source that the blur view samples from.
        val decorView = binding.root.rootView as ViewGroup

        binding.sideMenuBlurView.setupWith(decorView).setBlurRadius(radius)
        // clipToOutline only takes effect with an outline provider, so the blurred content is cut
        // to that provider's shape.
        binding.sideMenuBlurView.outlineProvider = SideMenuOutlineProvider()
        binding.sideMenuBlurView.clipToOutline = true

        // Five base entries; MyListMenuButton is missing here and is only inserted at index 3 by
        // the feature flag collector, between WeatherMenuButton and UsWorldMenuButton.
        val menuItems = listOf(
            HomeMenuButton,
            SearchMenuButton,
            WeatherMenuButton,
            UsWorldMenuButton,
            SettingsMenuButton,
        )

        val adapterMenuItems = ArrayList<MenuState>()
        // Read once as a snapshot; later changes arrive through the selectedButtonStateFlow
        // collector below.
        val selectedButton: MenuButton = viewModel.selectedButtonStateFlow.value
        // NoMenuButton is not in menuItems, so in this branch every entry starts with its flag
        // false; otherwise only the match is true, e.g. SearchMenuButton gives true at index 1
        // only.
        if (selectedButton == NoMenuButton) {
            menuItems.forEach { it: MenuButton ->
                adapterMenuItems.add(MenuState(it, it == NoMenuButton))
            }
        } else {
            menuItems.forEach { it: MenuButton ->
                adapterMenuItems.add(MenuState(it, it == selectedButton))
            }
        }

        recyclerView = binding.menuItemRecyclerview
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A pixel unit converts unchanged, so the spacing here is 0 px.
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    0.toFloat(),
                    requireContext().resources.displayMetrics,
                ).toInt(),
            ),
        )

        val adapter = SideMenuAdapter(requireContext(), adapterMenuItems)
        // Clicks are only forwarded for tracking; selection changes reach the view model through
        // adapterDataFlow instead.
        adapter.onItemClickListener = { position, title ->
            viewModel.trackMenuItemClick(position, title)
        }
        recyclerView.adapter = adapter

        // Each collector runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed; whenStarted uses the fragment's lifecycle and pauses the block while the
        // fragment is below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs the block once the fragment's lifecycle has reached the required state
            this@SideMenuFragment.whenStarted {
                viewModel.titleResStateFlow.collect {
                    logoModel = it
                    val requestBuilder = Glide.with(requireContext())
                        .load(it)

                    requestBuilder
                        .fitCenter()
                        .into(binding.ftsMenuLogo)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@SideMenuFragment.whenStarted {
                adapter.run {
                    // The type check at index 3 keeps repeated true emissions from inserting a
                    // second MyListMenuButton; the list always has at least five entries, so index
                    // 3 exists.
                    viewModel.featureEnabledFlow.collect { hasDownloads ->
                        if (hasDownloads) {
                            if (adapterData.value[3].menuButton !is MyListMenuButton) {
                                val menuList = adapterData.value.toMutableList()
                                menuList.add(3, MenuState(MenuButton.MyListMenuButton, isExpanded = false))
                                // Replacing the whole list in adapterData lets adapterDataFlow
                                // collectors see the change; notifyDataSetChanged then redraws
                                // every row.
                                adapterData.update { menuList }
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            // When MyListMenuButton is removed, the first row is rebuilt as
                            // HomeMenuButton with its flag true.
                            val menuList: MutableList<MenuState> = adapterData.value.toMutableList()
                            if (menuList[3].menuButton is MyListMenuButton) {
                                menuList.removeAt(3)
                                menuList[0] =
                                    MenuState(menuButton = MenuButton.HomeMenuButton, isExpanded = true)
                                adapterData.update { menuList }
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

        binding.browseFrameLayout.setOnFocusSearchListener(
            SideMenuFocusSearchListener(this),
        )

        viewLifecycleOwner.lifecycleScope.launch {
            this@SideMenuFragment.whenStarted {
                // Runs on every expanded flag change, first telling the view model, then adjusting
                // the logo.
                adapter.isMenuExpanded.collect {
                    if (it) viewModel.expandIfCollapsed()
                    else viewModel.collapseIfExpanded()

                    val logoLayoutParams = binding.ftsMenuLogo.layoutParams as ConstraintLayout.LayoutParams
                    if (it) {
                        // Expanded: margins come from dimension resources and the logo animates
                        // back to full scale over 100 ms; collapsed: margins are 0 and the scale
                        // is 0.7.
                        logoLayoutParams.marginStart = resources.getDimension(R.dimen.side_menu_logo_start_margin_expanded).toInt()
                        logoLayoutParams.marginEnd = resources.getDimension(R.dimen.side_menu_logo_end_margin_expanded).toInt()
                        ViewCompat.animate(binding.ftsMenuLogo).run {
                            scaleX(1f)
                            scaleY(1f)
                            setDuration(100)
                            start()
                        }
                    } else {
                        logoLayoutParams.marginStart = 0
                        logoLayoutParams.marginEnd = 0
                        ViewCompat.animate(binding.ftsMenuLogo).run {
                            scaleX(0.7f)
                            scaleY(0.7f)
                            setDuration(100)
                            start()
                        }
                    }

                    // Reloads the stored logoModel so the image is fitted again after the size
                    // change.
                    val requestBuilder = Glide.with(requireContext())
                        .load(logoModel)

                    requestBuilder.into(binding.ftsMenuLogo)
                    // Assigning the params back is what requests a new layout, so the margins set
                    // above are applied.
                    binding.ftsMenuLogo.layoutParams = logoLayoutParams
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@SideMenuFragment.whenStarted {
                // If several states are flagged expanded, setSelectedButton is called for each in
                // list order, and the last one stays selected.
                adapter.adapterDataFlow.collect { states ->
                    states.forEach { state ->
                        if (state.isExpanded) {
                            viewModel.setSelectedButton(state.menuButton)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@SideMenuFragment.whenStarted {
                // The reverse of the collector above: the view model's selection is pushed into
                // the adapter, so either side can start a change.
                viewModel.selectedButtonStateFlow.collect { menuButton ->
                    adapter.selectMenuButton(menuButton)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@SideMenuFragment.whenStarted {
                // This collector and the one below both observe menuWidthStateFlow independently;
                // this one only swaps the panel background.
                viewModel.menuWidthStateFlow.collect {
                    val drawableResId = if (it is ExpandedWidthState)
                        R.drawable.side_menu_expanded_background
                    else
                        R.drawable.side_menu_collapsed_background

                    val backgroundDrawable: Drawable? = AppCompatResources.getDrawable(
                        requireContext(),
                        drawableResId
                    )

                    binding.sideMenuBlurView.background = backgroundDrawable
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@SideMenuFragment.whenStarted {
                viewModel.menuWidthStateFlow.collect {
                    // Runs only when the width reports expanded while the adapter still reports
                    // collapsed, and gives focus to the row for the current selection.
                    if(
                        it is ExpandedWidthState &&
                        !adapter.isMenuExpanded.value
                    ){
                        // Nothing happens if the adapter has no attached RecyclerView; only rows
                        // currently attached as children are checked.
                        adapter.attachedRecyclerView?.children?.forEach {
                            if (
                                it.getTag(R.string.selected_menu_item) ==
                                adapter.adapterData.value.first { menuItem -> menuItem.isExpanded }.menuButton.titleRes
                            ) {
                                it.requestFocus()
                            }
                        }
                    }
                }
            }
        }
    }
}
