/*
 * Closed set of pending deep-link navigation targets, so a `when` over it can be exhaustive; all
 * but one case are singleton objects.
 */
package com.valroto.fts.mobile.android.ui.navigation.deeplink

sealed interface PendingNavigationDeepLink {
    data object None : PendingNavigationDeepLink

    data object Alerts : PendingNavigationDeepLink

    data object CitySelect : PendingNavigationDeepLink

    data object Preferences : PendingNavigationDeepLink

    /**
     * Only case that carries data: the search query text.
     */
    data class Search(val query: String) : PendingNavigationDeepLink

    data object Settings : PendingNavigationDeepLink

    data object Weather : PendingNavigationDeepLink
}
