/*
 * Provides the page frame shared by the app's full-screen pages: an optional top bar stacked over
 * a content area that takes all remaining height, on the section background. Also provides the
 * standard top bar with a back button and an optional headline title.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

/**
 * A full page: its top bar above the content, on the app's background.
 */
@Composable
fun BaseScreen(
    topBar: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The background is on the outer column, so it shows behind both the bar and the content, even
    // where the content draws nothing.
    Column(Modifier.fillMaxSize().background(LocalFoxColors.current.sectionContainerBackground)) {
        topBar()
        // weight(1f) gives the content whatever height the top bar leaves. The Box lets content
        // use fillMaxSize without pushing the bar off screen.
        Box(Modifier.weight(1f)) { content() }
    }
}

/**
 * A page's top bar: the back button and, when given, the page's title.
 */
@Composable
fun TopBar(onBackPressed: () -> Unit, title: String? = null) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The icon auto-mirrors, so in right-to-left layouts the arrow points the other way; its
        // description comes from resources for screen readers.
        IconButton(onClick = onBackPressed) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_content_description))
        }
        // With no title the row holds only the back button, left-aligned.
        if (title != null) {
            Text(title, style = LocalFoxTypography.current.header1, color = LocalFoxColors.current.headlineTextColor)
        }
    }
}
