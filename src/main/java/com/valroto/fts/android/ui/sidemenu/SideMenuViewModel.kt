/*
 * Holds the side menu's state as three read-only StateFlows: the width mode, a title resource
 * derived from the station call sign, and the selected button. Navigation reaches it through
 * onDestinationChanged, which maps a destination id to a menu entry and either hides the menu or
 * shows it with that entry selected. expandIfCollapsed and collapseIfExpanded only switch between
 * collapsed and expanded, so a hidden menu stays hidden until a menu destination arrives. Menu
 * clicks are reported through the analytics tracker from the config interactor.
 */
package com.valroto.fts.android.ui.sidemenu

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.stationLogo
import hc.AnalyticsTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.RemoteConfigRepository
import va.ScreenRouter
import zc.StationProvider

/**
 * stationProvider and remoteConfigRepo are only used while the object is built (in init and a
 * property initializer), so they are not kept as fields.
 */
class SideMenuViewModel(
    private val configInteractor: ConfigInteractor,
    private val screenRouter: ScreenRouter,
    stationProvider: StationProvider,
    remoteConfigRepo: RemoteConfigRepository
) : ViewModel() {

    /**
     * Starts hidden, so the menu stays invisible until onDestinationChanged sees a destination
     * that has a menu entry.
     */
    private val _menuWidthState = MutableStateFlow<MenuWidthState>(MenuWidthState.HiddenWidthState)
    val menuWidthStateFlow = _menuWidthState.asStateFlow()

    /**
     * Stays null until the first non-null call sign is collected.
     */
    private val _titleResState = MutableStateFlow<Int?>(null)
    val titleResStateFlow = _titleResState.asStateFlow()

    /**
     * NoMenuButton stands for no selection and is never matched by a destination, since it is not
     * in entries.
     */
    private val _selectedButtonState = MutableStateFlow<MenuButton>(MenuButton.NoMenuButton)
    val selectedButtonStateFlow = _selectedButtonState.asStateFlow()

    val featureEnabledFlow = remoteConfigRepo.getViewForgeConfigHub()

    init {
        // The collection is bound to viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            stationProvider.stationCallSignFlow.collect { callSign ->
                // Null call signs leave the current value untouched
                if (callSign != null) {
                    _titleResState.update { stationLogo(callSign) }
                }
            }
        }
    }

    fun expandIfCollapsed() {
        // Only the collapsed state is changed, so calling this while the menu is hidden does
        // nothing.
        if (menuWidthStateFlow.value is MenuWidthState.CollapsedWidthState) {
            _menuWidthState.value = MenuWidthState.ExpandedWidthState
        }
    }

    fun collapseIfExpanded() {
        if (menuWidthStateFlow.value is MenuWidthState.ExpandedWidthState) {
            _menuWidthState.value = MenuWidthState.CollapsedWidthState
        }
    }

    fun setSelectedButton(menuButton: MenuButton) {
        _selectedButtonState.value = menuButton
    }

    /**
     * On a screen that the menu has an entry for, the menu shows (collapsed, unless it is open)
     * with that entry selected; on the others (onboarding, watch) it hides.
     */
    fun onDestinationChanged(@IdRes destinationId: Int) {
        // For example, R.id.searchFragment matches SearchMenuButton, while a destination id with
        // no entry gives null and hides the menu.
        val button = MenuButton.entries.firstOrNull { it.destinationId == destinationId }
        if (button == null) {
            _menuWidthState.value = MenuWidthState.HiddenWidthState
            return
        }
        setSelectedButton(button)
        // An expanded menu stays expanded when moving between menu screens; only a hidden menu is
        // brought back, and then in the collapsed width.
        if (menuWidthStateFlow.value is MenuWidthState.HiddenWidthState) {
            _menuWidthState.value = MenuWidthState.CollapsedWidthState
        }
    }

    /**
     * The position is sent as its decimal string, next to the given title, under the "side menu"
     * label.
     */
    fun trackMenuItemClick(position: Int, title: String) {
        configInteractor.analyticsTracker().trackEvent(
            AnalyticsTracker.Event.MenuClick,
            "side menu",
            listOf(
                AnalyticsTracker.AnalyticsParam("menu_position", position.toString()),
                AnalyticsTracker.AnalyticsParam("menu_item", title),
            )
        )
    }

    /**
     * Each width mode carries the dimension resource the view should apply for it.
     */
    sealed class MenuWidthState(@DimenRes val widthRes: Int) {
        object CollapsedWidthState : MenuWidthState(R.dimen.side_menu_collapsed_width)
        object ExpandedWidthState : MenuWidthState(R.dimen.side_menu_expanded_width)
        object HiddenWidthState : MenuWidthState(R.dimen.side_menu_hidden_width)
    }

    class MenuState(
        val menuButton: MenuButton,
        val isExpanded: Boolean
    )

    sealed class MenuButton(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int, @IdRes val destinationId: Int) {
        /**
         * All three resource ids are -1, which no lookup in onDestinationChanged can match.
         */
        object NoMenuButton : MenuButton(-1, -1, -1)
        object HomeMenuButton : MenuButton(R.string.home, R.drawable.ic_home_selector, R.id.homeFragment)
        object SearchMenuButton : MenuButton(R.string.search, R.drawable.ic_search_selector, R.id.searchFragment)
        object WeatherMenuButton : MenuButton(R.string.weather, R.drawable.ic_weather_selector, R.id.weatherFragment)
        object MyListMenuButton : MenuButton(R.string.my_list, R.drawable.ic_my_list_selector, R.id.favoriteFragment)
        object UsWorldMenuButton : MenuButton(R.string.us_and_world, R.drawable.ic_us_world_selector, R.id.usWorldFragment)
        object SettingsMenuButton : MenuButton(R.string.settings, R.drawable.ic_settings_selector, R.id.settingsFragment)

        companion object {
            /**
             * A new list is built on each access, and its order decides which button firstOrNull
             * picks if two share a destination id.
             */
            val entries get() = listOf(HomeMenuButton, SearchMenuButton, WeatherMenuButton, MyListMenuButton, UsWorldMenuButton, SettingsMenuButton)
        }
    }

}
