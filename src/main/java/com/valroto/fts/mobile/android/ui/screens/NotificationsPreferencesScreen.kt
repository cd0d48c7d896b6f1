/*
 * Lists each notification type from the view model as a row with its name, an optional description
 * and a switch. A toggle is reported back by the row's position in the preference list. A divider
 * follows every row, including the last.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.notificationsPreferences.NotificationsPreferencesViewModel

/**
 * The notification preferences page (the settings' Notifications row): a switch for each type.
 */
@Composable
fun NotificationsPreferencesScreen(viewModel: NotificationsPreferencesViewModel, onBack: () -> Unit) {
    val dimens = LocalFoxDimensions.current
    BaseScreen(topBar = { TopBar(onBackPressed = onBack, title = stringResource(R.string.settings_notifications)) }) {
        LazyColumn {
            // The index passed back on toggle is the position in viewModel.preferences. Reordering
            // that list under an open page would send a toggle to a different preference.
            itemsIndexed(viewModel.preferences) { index, preference ->
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = dimens.screenHorizontalPadding, vertical = dimens.dimen15),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(preference.displayName, style = LocalFoxTypography.current.sectionHeaderRegular, color = LocalFoxColors.current.settingsItemNameTextColor)
                        // The description line shows only when the preference has one; otherwise
                        // the name sits alone, vertically centred against the switch.
                        preference.description?.let {
                            Text(it, style = LocalFoxTypography.current.detail1, color = LocalFoxColors.current.settingsSubItemTextColor)
                        }
                    }
                    // The switch draws preference.enabled, so it flips on screen once the view
                    // model updates that state.
                    Switch(checked = preference.enabled.value, onCheckedChange = { viewModel.onPreferenceToggled(index, it) })
                }
                HorizontalDivider(color = LocalFoxColors.current.trendingItemDivider)
            }
        }
    }
}
