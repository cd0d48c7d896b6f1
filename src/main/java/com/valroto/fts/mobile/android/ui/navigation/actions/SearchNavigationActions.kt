/*
 * Exposes two search navigation actions, each built once by openWebView from one shared
 * controller.
 */
package com.valroto.fts.mobile.android.ui.navigation.actions

import androidx.navigation.NavHostController

class SearchNavigationActions(navController: NavHostController) {

    val openCategory = openWebView(navController, 2)

    val openSearchResults = openWebView(navController, 3)
}
