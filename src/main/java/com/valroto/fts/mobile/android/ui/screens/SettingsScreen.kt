/*
 * Builds the settings page: a top bar with back and a scrolling column of rows. The first row,
 * notifications, carries a switch that may launch the OS runtime permission request; its result
 * goes back to the view model. The other rows each run a navigation callback passed in by the
 * caller. The global notification setting is re-read when the page composes and again on resume,
 * so the switch catches changes made in system settings.
 */
package com.valroto.fts.mobile.android.ui.screens

import android.app.Activity
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalPlayerBottomSheetExpanded
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.SettingsViewModel
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler

/**
 * The settings page (moved here from the R8-merged androidx/media3/ui/HtmlUtils.kt).
 */
@Composable
fun SettingsScreen(
    backPress: () -> Unit,
    openDebugMenu: () -> Unit,
    openNotificationsMenu: () -> Unit,
    openDisplayOptions: () -> Unit,
    openPrivacyPolicy: () -> Unit,
    openTermsOfService: () -> Unit,
    openPrivacyChoices: () -> Unit,
    viewModel: SettingsViewModel,
) {
    // Null when the context is not an Activity.
    val curActivity = LocalContext.current as? Activity
    val eventHandler = LocalAnalyticsEventHandler.current
    val context = LocalContext.current

    // True while the player sheet is expanded; the resume check below is skipped in that case.
    val bottomSheetGestureInProgress = LocalPlayerBottomSheetExpanded.current
    // This check runs on every recomposition as well as on resume.
    viewModel.checkGlobalNotificationSetting(context)
    // Fires on each ON_RESUME while this page is in composition, such as returning from system
    // notification settings.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Refreshes the notification permission state after returning from the system settings
        if (!bottomSheetGestureInProgress) {
            viewModel.checkGlobalNotificationSetting(context)
        }
    }
    BaseScreen(
        topBar = {
            SettingsBar(
                onBackClicked = backPress,
            )
        },
    ) {
        // Arguments are positional, so their order must match the SettingsContent parameter list
        // exactly.
        SettingsContent(
            viewModel,
            openDebugMenu,
            eventHandler,
            openNotificationsMenu,
            context,
            openDisplayOptions,
            openPrivacyPolicy,
            openTermsOfService,
            curActivity,
            openPrivacyChoices,
        )
    }
}

/**
 * The settings title with the shared back button.
 */
@Composable
fun SettingsBar(onBackClicked: () -> Unit) {
    TopBar(onBackPressed = onBackClicked, title = stringResource(R.string.settings))
}

/**
 * The settings rows: the notifications switch (asking the OS for the permission when it is off),
 * the pages the settings open, and the debug menu.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SettingsContent(
    viewModel: SettingsViewModel,
    openDebugMenu: () -> Unit,
    eventHandler: AdobeAnalyticsEventHandler,
    openNotificationsMenu: () -> Unit,
    context: Context,
    openDisplayOptions: () -> Unit,
    openPrivacyPolicy: () -> Unit,
    openTermsOfService: () -> Unit,
    curActivity: Activity?,
    openPrivacyChoices: () -> Unit,
) {
    // The switch follows this flow, so it reflects the view model's value rather than the user's
    // last tap.
    val notificationsEnabled by viewModel.notificationsEnabled.collectAsState()
    @Suppress("UNCHECKED_CAST")
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.onNotificationPermissionResult(granted)
    } as ManagedActivityResultLauncher<String?, Boolean>
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // Tapping the row opens the notification types page. The switch takes its own taps and
        // passes the launcher so the view model can ask for the permission when turning
        // notifications on.
        SettingsItem(stringResource(R.string.settings_notifications), stringResource(R.string.settings_notifications_description), openNotificationsMenu) {
            Switch(
                checked = notificationsEnabled,
                onCheckedChange = { viewModel.onNotificationsToggled(it, permissionLauncher) },
                modifier = Modifier.testTag("NotificationsToggle"),
            )
        }
        // The remaining rows only navigate and have no description or trailing control.
        SettingsItem(stringResource(R.string.settings_display_options), onClick = openDisplayOptions)
        SettingsItem(stringResource(R.string.settings_privacy_policy), onClick = openPrivacyPolicy)
        SettingsItem(stringResource(R.string.settings_terms_of_service), onClick = openTermsOfService)
        SettingsItem(stringResource(R.string.settings_privacy_choices), onClick = openPrivacyChoices)
        SettingsItem(stringResource(R.string.debug_menu), onClick = openDebugMenu)
    }
}

/**
 * One settings row plus its divider. It emits them as two siblings, so the caller must be a
 * vertical container such as Column.
 */
@Composable
private fun SettingsItem(
    title: String,
    description: String? = null,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit = {},
) {
    val dimens = LocalFoxDimensions.current
    // The whole row is clickable, with padding inside the click area so the touch target covers
    // it. SpaceBetween with the weighted text column pushes the trailing control to the end.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = dimens.screenHorizontalPadding, vertical = dimens.dimen15),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, style = LocalFoxTypography.current.sectionHeaderRegular, color = LocalFoxColors.current.settingsItemNameTextColor)
            if (description != null) {
                Text(description, style = LocalFoxTypography.current.detail1, color = LocalFoxColors.current.settingsSubItemTextColor)
            }
        }
        // Empty by default, so plain navigation rows end with nothing.
        trailing()
    }
    // Drawn under every row, including the last.
    HorizontalDivider(color = LocalFoxColors.current.trendingItemDivider)
}
