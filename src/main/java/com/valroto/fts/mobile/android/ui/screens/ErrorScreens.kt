/*
 * Provides the two full-page error states, generic and no-connection. Each fills the area with a
 * centred icon, headline, explanation and a "Try again" button that runs the caller's retry. Both
 * delegate to one private layout and differ only in the drawable and string resources they pass.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

/**
 * A page that failed to load, with a way to try again.
 */
@Composable
fun ErrorScreen(onRetry: () -> Unit) =
    ErrorPage(R.drawable.error_icon_default, R.string.sorry_something_broke_besides, R.string.please_try_again_later, onRetry)

/**
 * Same layout as the generic error page, with the connection-issue icon and wording that asks the
 * user to check their internet connection.
 */
@Composable
fun InternetConnectionErrorScreen(onRetry: () -> Unit) =
    ErrorPage(R.drawable.error_icon_connection_issue, R.string.unable_to_connect, R.string.please_check_your_internet_connection, onRetry)

@Composable
private fun ErrorPage(@DrawableRes icon: Int, @StringRes title: Int, @StringRes message: Int, onRetry: () -> Unit) {
    // Padding goes on all sides, and spacedBy with CenterVertically both gaps the four children by
    // dimen12 and centres the whole group vertically.
    Column(
        Modifier.fillMaxSize().padding(LocalFoxDimensions.current.screenHorizontalPadding),
        verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative; the title and message texts carry the meaning for screen
        // readers.
        Image(painterResource(icon), contentDescription = null)
        Text(stringResource(title), color = LocalFoxColors.current.headlineTextColor, style = LocalFoxTypography.current.headline1, textAlign = TextAlign.Center)
        Text(stringResource(message), color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.bodyCopy, textAlign = TextAlign.Center)
        // The button only forwards to onRetry; reloading and replacing this page are up to the
        // caller.
        Button(onClick = onRetry) { Text(stringResource(R.string.try_again)) }
    }
}
