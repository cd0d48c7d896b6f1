/*
 * Two debug composables. DebugMenuScreen loads the page test history once and links to the flag
 * page. FeatureFlagsScreen lists the cloud feature flags with their overrides and writes override
 * changes in coroutines tied to its composition. Both get their stores through koinInject.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.screens.BaseScreen
import com.valroto.fts.mobile.android.ui.screens.FeatureFlagMenuScreen
import com.valroto.fts.mobile.android.ui.screens.TopBar
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.persistence.ExperimentHistoryData
import com.valroto.fts.mobile.core.persistence.FeatureFlagOverrideData
import kotlinx.coroutines.launch
import com.valroto.fts.mobile.android.ui.common.koinInject

/**
 * The debug menu: the page tests this device has been in, and the way to the feature flags.
 */
@Composable
internal fun DebugMenuScreen(onNavigateBack: () -> Unit, onNavigateToFeatureFlags: () -> Unit) {
    val experimentHistory = koinInject<ExperimentHistoryData>()
    // Starts empty, so the screen shows "-" until the history has loaded.
    val pageTests = remember { mutableStateOf(emptyList<String>()) }
    // Keyed on Unit, so the history is read once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { pageTests.value = experimentHistory.getPageTestHistory() }
    BaseScreen(topBar = { TopBar(onBackPressed = onNavigateBack, title = stringResource(R.string.debug_menu)) }) {
        Column(Modifier.padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)) {
            TextButton(onClick = onNavigateToFeatureFlags) { Text(stringResource(R.string.feature_flags)) }
            // joinToString separates the entries with ", "; an empty history gives an empty
            // string, which is replaced by "-".
            Text(stringResource(R.string.debug_menu_page_tests, pageTests.value.joinToString().ifEmpty { "-" }))
        }
    }
}

/**
 * The feature flags with their local overrides, which take effect at once.
 */
@Composable
internal fun FeatureFlagsScreen(onNavigateBack: () -> Unit) {
    val cloudProvider = koinInject<CloudProvider>()
    val overrideData = koinInject<FeatureFlagOverrideData>()
    // Coroutines launched here are cancelled when the screen leaves composition, including a write
    // still running.
    val scope = rememberCoroutineScope()
    // remember keeps one subscription across recompositions; an empty map is shown until the first
    // emission.
    val overrides by remember { overrideData.subscribeToOverrides() }.collectAsState(emptyMap())
    // The flags are read once, on first composition, and turned into strings, so a later flag
    // change shows only after the screen is entered again.
    FeatureFlagMenuScreen(
        backPress = onNavigateBack,
        featureFlags = remember { cloudProvider.getAllFeatureFlags().mapValues { it.value.toString() } },
        overrides = overrides,
        onSetOverride = { key, value -> scope.launch { overrideData.setOverride(key, value) } },
        onClearOverride = { key -> scope.launch { overrideData.clearOverride(key) } },
        onClearAll = { scope.launch { overrideData.clearAllOverrides() } },
    )
}
