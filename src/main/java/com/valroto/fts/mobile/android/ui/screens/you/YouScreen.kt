/*
 * Builds the You tab inside BaseScreen as one vertically scrolling column: a title row with the
 * settings button, the interests section, and the news streak badges. The streak comes from
 * NewsStreakManager through Koin, as a flow collected into state. The interests section also gets
 * its view model from Koin, so this screen holds no state of its own besides the scroll position.
 */
package com.valroto.fts.mobile.android.ui.screens.you

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.common.koinInject
import com.valroto.fts.mobile.android.ui.newsstreak.NewsStreakBadges
import com.valroto.fts.mobile.android.ui.screens.BaseScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.UserPreferencesViewModel
import com.valroto.fts.mobile.core.persistence.NewsStreakManager
import org.koin.androidx.compose.koinViewModel
import com.valroto.fts.mobile.core.persistence.NewsStreakState

/**
 * The You tab: the way to the settings, the user's interests, and the news streak badges while the streak is on.
 */
@Composable
fun YouScreen(onOpenSettings: () -> Unit, onOpenInterestsSearch: () -> Unit) {
    val newsStreakManager = koinInject<NewsStreakManager>()
    // remember keeps one flow across recompositions, so collection is not restarted on each one.
    // Until the first value arrives, a default NewsStreakState() is shown.
    val streak by remember { newsStreakManager.observeState() }.collectAsState(NewsStreakState())
    val dimens = LocalFoxDimensions.current
    BaseScreen {
        // verticalScroll comes before padding, so the horizontal padding lies inside the scrolled
        // content.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = dimens.screenHorizontalPadding)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the width the button leaves, which pushes the
                // settings button to the end of the row.
                Text(
                    stringResource(R.string.nav_you),
                    Modifier.weight(1f),
                    style = LocalFoxTypography.current.header1,
                    color = LocalFoxColors.current.headlineTextColor,
                )
                IconButton(onClick = onOpenSettings) {
                    Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.settings))
                }
            }
            // koinViewModel returns the instance scoped to the current owner, so recompositions
            // reuse the same view model.
            YouInterests(koinViewModel<UserPreferencesViewModel>(), onOpenInterestsSearch)
            // The badges count the longest streak, not the current one, and appear only while the
            // streak feature is enabled.
            if (streak.isEnabled) {
                NewsStreakBadges(streakDays = streak.longestStreak, modifier = Modifier.padding(vertical = dimens.dimen15))
            }
        }
    }
}
