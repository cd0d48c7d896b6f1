/*
 * Renders a feature-flag menu that lists each flag with its value, lets the user search by flag
 * name, and lets them turn a per-flag override on, edit it, or clear it. Data flows down from
 * FeatureFlagMenuScreen to FeatureFlagContent, which pretty-prints JSON values, filters by key and
 * emits one FeatureFlagView per matching flag. Each view picks one of three blocks from two facts:
 * whether an override key exists and whether the shown value is exactly "true" or "false". Nothing
 * here changes the flag maps itself; every edit goes out through the onSetOverride,
 * onClearOverride or onClearAll callbacks, and the caller must pass the updated overrides map back
 * in for the UI to change. Local state is limited to the search text and the text being typed into
 * a string override.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxShapes
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * One shared Json instance, used both to parse a flag value and to re-encode it with indentation;
 * apart from prettyPrint it keeps the default settings, so only strict JSON parses.
 */
val prettyJson = Json { prettyPrint = true }

/**
 * Entry composable that puts the back action in the top bar and hands every flag map and callback
 * unchanged to FeatureFlagContent; featureFlags and overrides are both keyed by flag name.
 */
@Composable
fun FeatureFlagMenuScreen(
    backPress: () -> Unit,
    featureFlags: Map<String, String>,
    overrides: Map<String, String>,
    onSetOverride: (key: String, value: String) -> Unit,
    onClearOverride: (key: String) -> Unit,
    onClearAll: () -> Unit,
) {
    BaseScreen(
        topBar = {
            TopBar(onBackPressed = backPress)
        },
        content = {
            FeatureFlagContent(
                featureFlags = featureFlags,
                overrides = overrides,
                onSetOverride = onSetOverride,
                onClearOverride = onClearOverride,
                onClearAll = onClearAll,
            )
        },
    )
}

/**
 * Builds the searchable list: the search box at the top, a list that takes all spare height, and a
 * clear-all button at the bottom.
 */
@Composable
fun FeatureFlagContent(
    featureFlags: Map<String, String>,
    overrides: Map<String, String>,
    onSetOverride: (key: String, value: String) -> Unit,
    onClearOverride: (key: String) -> Unit,
    onClearAll: () -> Unit,
) {
    // rememberSaveable keeps the query across recomposition and saved-state restore; an empty
    // query matches every flag, because contains("") is always true.
    val filterText = rememberSaveable { mutableStateOf("") }
    // Values that parse as JSON are shown pretty-printed; all others are kept as they are.
    val prettyFlags = remember(featureFlags) {
        // Decoding throws on anything that is not valid JSON; runCatching turns that into a
        // failure and getOrDefault falls back to the raw text. For example, {"a":1} becomes a
        // multi-line indented object, while plain text such as abc fails to parse and stays abc.
        // The block reruns only when featureFlags changes, compared by equality.
        featureFlags.mapValues { (_, value) ->
            runCatching {
                val element = prettyJson.decodeFromString(JsonElement.serializer(), value)
                prettyJson.encodeToString(JsonElement.serializer(), element)
            }.getOrDefault(value)
        }
    }
    // Keyed on both the pretty map and the current query, so the filtered list is rebuilt whenever
    // either one changes. Only keys are matched, case-insensitively, so typing part of a value
    // finds nothing; the order follows the map's iteration order.
    val filteredFeatureFlags by remember(prettyFlags, filterText.value) {
        derivedStateOf {
            prettyFlags.entries.filter { (key, _) ->
                key.contains(filterText.value, ignoreCase = true)
            }
        }
    }

    // A Column with no scroll of its own; only the LazyColumn inside it scrolls.
    Column(modifier = Modifier.fillMaxSize()) {
        FeatureFlagSearchBox(
            query = filterText.value,
            onQueryChange = { filterText.value = it },
        )
        // weight(1f) gives the list whatever height the search box and button leave, which keeps
        // the button pinned at the bottom however many flags match.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(
                horizontal = LocalFoxDimensions.current.screenHorizontalPadding,
            ),
        ) {
            // value is the pretty-printed text, while defaultValue comes from the raw featureFlags
            // map. The two differ for JSON flags, and the override switch seeds new overrides from
            // the raw one. The empty-string fallback exists only to satisfy nullability, because
            // every listed name comes from featureFlags itself.
            itemsIndexed(filteredFeatureFlags) { index, (name, value) ->
                val defaultValue = featureFlags[name] ?: ""
                // A null lookup means no override; an empty string is still an override.
                val overrideValue = overrides[name]

                FeatureFlagView(
                    name = name,
                    value = value,
                    defaultValue = defaultValue,
                    overrideValue = overrideValue,
                    onSetOverride = { onSetOverride(name, it) },
                    onClearOverride = { onClearOverride(name) },
                )

                // Dividers go only between items. With three matches, dividers follow index 0 and
                // index 1, and none follows the last item.
                if (index < filteredFeatureFlags.size - 1) {
                    HorizontalDivider(
                        thickness = LocalFoxDimensions.current.dimen1,
                        color = LocalFoxColors.current.sectionContainerBackground,
                    )
                }
            }
        }
        // Calls onClearAll directly; this button does not reset the search text.
        Button(
            onClick = onClearAll,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = LocalFoxDimensions.current.screenHorizontalPadding,
                    vertical = LocalFoxDimensions.current.dimen12,
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalFoxColors.current.liveBadgeBackground,
            ),
        ) {
            Text(
                text = "Clear All Overrides",
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
        }
    }
}

/**
 * Stateless search field: the text lives in the caller, and every edit goes back through
 * onQueryChange.
 */
@Composable
fun FeatureFlagSearchBox(
    query: String,
    onQueryChange: (String) -> Unit,
) {
    val textFieldStyle = LocalFoxTypography.current.sectionHeaderRegular
    val textFieldShape = LocalFoxShapes.current.searchBox
    val textFieldColor = TextFieldDefaults.colors(
        focusedTextColor = LocalFoxColors.current.settingsItemNameTextColor,
        unfocusedTextColor = LocalFoxColors.current.settingsItemNameTextColor,
        focusedContainerColor = LocalFoxColors.current.preferencesSearchBackground,
        unfocusedContainerColor = LocalFoxColors.current.preferencesSearchBackground,
        cursorColor = LocalFoxColors.current.settingsItemNameTextColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedPlaceholderColor = LocalFoxColors.current.searchBarTextColor,
        unfocusedPlaceholderColor = LocalFoxColors.current.searchBarTextColor,
    )

    // The test tag is set before padding, so it covers the padded area as well as the field.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("FeatureFlagSearchBarTag")
            .padding(
                horizontal = LocalFoxDimensions.current.screenHorizontalPadding,
                vertical = LocalFoxDimensions.current.dimen10,
            ),
        textStyle = textFieldStyle,
        placeholder = {
            Text(text = "Search feature flags")
        },
        leadingIcon = {
            Icon(imageVector = Icons.Default.Search, contentDescription = null)
        },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The clear icon appears only while there is text, and resetting the query to ""
                // brings back the full list.
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        },
        singleLine = true,
        shape = textFieldShape,
        colors = textFieldColor,
    )
}

/**
 * Shows one flag: its name, an override switch, and then one of three blocks. A boolean override
 * gets BooleanOverrideRow, any other override gets StringOverrideRow, and a flag with no override
 * gets a read-only FirebaseValueBox.
 */
@Composable
fun FeatureFlagView(
    name: String,
    value: String,
    defaultValue: String,
    overrideValue: String?,
    onSetOverride: (String) -> Unit,
    onClearOverride: () -> Unit,
) {
    // Presence alone decides this: an override stored as "" still counts, so the switch stays on
    // after StringOverrideRow's Clear action.
    val hasOverride = overrideValue != null
    // An exact, case-sensitive match on the shown value, so "True" or "1" is handled as a string
    // flag.
    val isBool = value == "true" || value == "false"

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = LocalFoxDimensions.current.dimen12),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.sectionHeaderRegular,
            )

            Spacer(modifier = Modifier.width(LocalFoxDimensions.current.dimen8))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.feature_flag_label_override),
                    color = LocalFoxColors.current.settingsSubItemTextColor,
                    style = LocalFoxTypography.current.normalMediumSize,
                )
                Spacer(modifier = Modifier.width(LocalFoxDimensions.current.dimen6))
                Switch(
                    checked = hasOverride,
                    onCheckedChange = { checked ->
                        if (checked) {
                            // Turning the switch on seeds the override with the raw remote value,
                            // so it first behaves the same as no override. For a JSON flag this is
                            // the compact original, not the pretty-printed text.
                            onSetOverride(defaultValue)
                        } else {
                            // Turning the switch off removes the override key entirely, unlike
                            // setting the override to an empty string.
                            onClearOverride()
                        }
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = LocalFoxColors.current.settingsToggleCheckedThumbColor,
                        checkedTrackColor = LocalFoxColors.current.settingsToggleCheckedTrackColor,
                        uncheckedThumbColor = LocalFoxColors.current.settingsToggleUncheckedThumbColor,
                        uncheckedTrackColor = LocalFoxColors.current.settingsToggleUncheckedTrackColor,
                    ),
                )
            }
        }

        Spacer(modifier = Modifier.height(LocalFoxDimensions.current.dimen8))

        if (hasOverride) {
            if (isBool) {
                // The !! operators in both branches rely on hasOverride, which is true only when
                // overrideValue is non-null.
                BooleanOverrideRow(
                    flagValue = value,
                    overrideValue = overrideValue!!,
                    onOverrideChange = { onSetOverride(it.toString()) },
                )
            } else {
                StringOverrideRow(
                    value = value,
                    defaultValue = defaultValue,
                    overrideValue = overrideValue!!,
                    onOverrideChange = onSetOverride,
                )
            }
        } else {
            // Boolean values get no Copy action; every other value can be copied.
            FirebaseValueBox(value = value, copyable = !isBool)
        }
    }
}

/**
 * Shows the remote value above a divider, with a switch below it for the boolean override.
 */
@Composable
fun BooleanOverrideRow(
    flagValue: String,
    overrideValue: String,
    onOverrideChange: (Boolean) -> Unit,
) {
    // Only the exact string "true" counts as on. Any other override, such as "" or "TRUE", shows
    // the switch off, and toggling it then writes "true".
    val checked = overrideValue == "true"

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(LocalFoxShapes.current.stationContainer)
            .background(
                color = LocalFoxColors.current.sectionContainerBackground,
                shape = RectangleShape,
            )
            .padding(LocalFoxDimensions.current.dimen12),
    ) {
        Text(
            text = stringResource(R.string.feature_flag_label_firebase),
            color = LocalFoxColors.current.settingsSubItemTextColor,
            style = LocalFoxTypography.current.normalMediumSize,
        )
        Text(
            text = flagValue,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = LocalFoxDimensions.current.dimen8),
            color = LocalFoxColors.current.bodyTextColor,
            style = LocalFoxTypography.current.detail1.copy(fontFamily = FontFamily.Monospace),
        )

        HorizontalDivider(
            modifier = Modifier.padding(bottom = LocalFoxDimensions.current.dimen8),
            color = LocalFoxColors.current.articleSummaryDividerColor,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.feature_flag_label_override),
                color = LocalFoxColors.current.settingsSubItemTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label repeats the switch state and takes the checked track color when on.
                Text(
                    text = if (checked) "true" else "false",
                    color = if (checked)
                        LocalFoxColors.current.settingsToggleCheckedTrackColor
                    else
                        LocalFoxColors.current.settingsSubItemTextColor,
                    style = LocalFoxTypography.current.detail1.copy(
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    ),
                )
                Spacer(modifier = Modifier.width(LocalFoxDimensions.current.dimen8))
                Switch(
                    checked = checked,
                    onCheckedChange = onOverrideChange,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = LocalFoxColors.current.settingsToggleCheckedThumbColor,
                        checkedTrackColor = LocalFoxColors.current.settingsToggleCheckedTrackColor,
                        uncheckedThumbColor = LocalFoxColors.current.settingsToggleUncheckedThumbColor,
                        uncheckedTrackColor = LocalFoxColors.current.settingsToggleUncheckedTrackColor,
                    ),
                )
            }
        }
    }
}

/**
 * Shows the remote value with a Copy action, then an editable text field for the override and a
 * Clear action.
 */
@Composable
fun StringOverrideRow(
    value: String,
    defaultValue: String,
    overrideValue: String,
    onOverrideChange: (String) -> Unit,
) {
    val context = LocalContext.current
    val labelFirebase = stringResource(R.string.feature_flag_label_firebase)
    // Keyed on overrideValue, so a change from the caller replaces the local text. For example,
    // Clear sends "", the caller passes "" back and the field empties. While typing, each
    // keystroke comes back as the new overrideValue, so the state is rebuilt holding the same
    // text.
    val overrideText = rememberSaveable(overrideValue) { mutableStateOf(overrideValue) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(LocalFoxShapes.current.stationContainer)
            .background(
                color = LocalFoxColors.current.sectionContainerBackground,
                shape = RectangleShape,
            )
            .padding(LocalFoxDimensions.current.dimen12),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = labelFirebase,
                color = LocalFoxColors.current.settingsSubItemTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
            Text(
                text = stringResource(R.string.feature_flag_label_copy),
                modifier = Modifier.clickable {
                    // Copies the raw defaultValue, not the pretty-printed value shown below, and
                    // passes the localized label along as well.
                    copyToClipboard(context, labelFirebase, defaultValue)
                },
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
        }
        Text(
            text = value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = LocalFoxDimensions.current.dimen8),
            color = LocalFoxColors.current.bodyTextColor,
            style = LocalFoxTypography.current.detail1.copy(fontFamily = FontFamily.Monospace),
        )

        HorizontalDivider(
            modifier = Modifier.padding(bottom = LocalFoxDimensions.current.dimen8),
            color = LocalFoxColors.current.articleSummaryDividerColor,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.feature_flag_label_override),
                color = LocalFoxColors.current.settingsSubItemTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
            // Clear appears only while the override is non-empty. It sets the override to ""
            // rather than removing it, so the flag stays overridden with an empty value.
            if (overrideValue.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.feature_flag_label_clear),
                    modifier = Modifier.clickable {
                        onOverrideChange("")
                    },
                    color = LocalFoxColors.current.liveBadgeBackground,
                    style = LocalFoxTypography.current.normalMediumSize,
                )
            }
        }
        Spacer(modifier = Modifier.height(LocalFoxDimensions.current.dimen4))
        val textFieldStyle = LocalFoxTypography.current.detail1.copy(
            fontFamily = FontFamily.Monospace,
        )
        val textFieldShape = LocalFoxShapes.current.searchBox
        val textFieldColor = TextFieldDefaults.colors(
            focusedTextColor = LocalFoxColors.current.settingsItemNameTextColor,
            unfocusedTextColor = LocalFoxColors.current.settingsItemNameTextColor,
            focusedContainerColor = LocalFoxColors.current.extraSectionContainerBackground,
            unfocusedContainerColor = LocalFoxColors.current.extraSectionContainerBackground,
            cursorColor = LocalFoxColors.current.settingsItemNameTextColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        )
        // Every keystroke is sent to onOverrideChange at once, with no batching, and the local
        // copy is updated first so the field shows the edit right away.
        TextField(
            value = overrideText.value,
            onValueChange = {
                overrideText.value = it
                onOverrideChange(it)
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = textFieldStyle,
            shape = textFieldShape,
            colors = textFieldColor,
        )
    }
}

/**
 * Read-only view of a flag's value, with an optional Copy action.
 */
@Composable
fun FirebaseValueBox(
    value: String,
    copyable: Boolean,
) {
    val context = LocalContext.current
    val labelFirebase = stringResource(R.string.feature_flag_label_firebase)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(LocalFoxShapes.current.stationContainer)
            .background(
                color = LocalFoxColors.current.sectionContainerBackground,
                shape = RectangleShape,
            )
            .padding(LocalFoxDimensions.current.dimen12),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = labelFirebase,
                color = LocalFoxColors.current.settingsSubItemTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
            if (copyable) {
                Text(
                    text = stringResource(R.string.feature_flag_label_copy),
                    modifier = Modifier.clickable {
                        // Copies the value this box shows, which for a JSON flag is the
                        // pretty-printed form. StringOverrideRow copies the raw default instead.
                        copyToClipboard(context, labelFirebase, value)
                    },
                    color = LocalFoxColors.current.headlineTextColor,
                    style = LocalFoxTypography.current.normalMediumSize,
                )
            }
        }
        // Monospace styling keeps the indentation of pretty-printed JSON aligned.
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth(),
            color = LocalFoxColors.current.bodyTextColor,
            style = LocalFoxTypography.current.detail1.copy(fontFamily = FontFamily.Monospace),
        )
    }
}
