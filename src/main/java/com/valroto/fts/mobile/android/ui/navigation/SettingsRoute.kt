/*
 * Shows the settings screen with a view model built from Koin's global context. Only the back,
 * debug menu and notifications rows navigate; the other rows get empty lambdas.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valroto.fts.mobile.android.ui.screens.SettingsScreen
import com.valroto.fts.mobile.android.ui.viewmodels.SettingsViewModel
import org.koin.core.context.GlobalContext

/**
 * The settings page with its view model. The debug menu and the notification preferences have a
 * page in the app; the other rows' pages are not part of it yet.
 */
@Composable
internal fun SettingsRoute(onBack: () -> Unit, onOpenDebugMenu: () -> Unit, onOpenNotificationsMenu: () -> Unit) {
    // The initializer runs once per view model store owner, here the nav entry. The same model is
    // reused across recompositions and configuration changes.
    val viewModel = viewModel {
        // Both constructor arguments are resolved by type from the global Koin instance, which
        // must already be started.
        val koin = GlobalContext.get()
        SettingsViewModel(koin.get(), koin.get())
    }
    SettingsScreen(
        backPress = onBack,
        openDebugMenu = onOpenDebugMenu,
        openNotificationsMenu = onOpenNotificationsMenu,
        openDisplayOptions = {},
        openPrivacyPolicy = {},
        openTermsOfService = {},
        openPrivacyChoices = {},
        viewModel = viewModel,
    )
}
