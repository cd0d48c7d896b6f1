/*
 * Shows a full-screen notice with a centred title and message, both taken from string resources
 * and styled through the theme's composition locals. The debug-shake variant adds nothing of its
 * own and renders the same screen.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

@Composable
fun AgeRestrictedScreen() {
    // The test tag lets UI tests find this screen. The horizontal padding comes from the theme's
    // dimensions, and the content is centred on both axes.
    Column(
        modifier = Modifier
            .testTag("AgeRestrictedScreen")
            .fillMaxSize()
            .padding(horizontal = LocalFoxDimensions.current.dimen16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.age_restricted_title),
            color = LocalFoxColors.current.headlineTextColor,
            textAlign = TextAlign.Center,
            style = LocalFoxTypography.current.header1
        )
        // The gap between the title and the message comes from the theme's dimen10 value.
        Spacer(modifier = Modifier.height(LocalFoxDimensions.current.dimen10))
        // The 22.sp line height is set on a copy of bodyCopy, so the shared theme style is left
        // unchanged. The 225.dp width cap makes long text wrap into a narrow centred block.
        Text(
            text = stringResource(R.string.age_restricted_message),
            color = LocalFoxColors.current.descriptionTextColor,
            textAlign = TextAlign.Center,
            style = LocalFoxTypography.current.bodyCopy.copy(
                lineHeight = 22.sp,
            ),
            modifier = Modifier.widthIn(max = 225.dp)
        )
    }
}

/**
 * This only calls AgeRestrictedScreen, and no shake handling appears in its body.
 */
@Composable
fun AgeRestrictedScreenWithDebugShake() {
    AgeRestrictedScreen()
}
