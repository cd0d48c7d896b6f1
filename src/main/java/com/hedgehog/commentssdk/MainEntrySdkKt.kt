/*
 * Renders a snackbar with an optional leading icon chosen from its visuals. When the data carries
 * IconSnackbarVisuals, a true or false isSuccess selects the built-in success or error mark, and
 * only a null isSuccess lets the custom icon show. Plain SnackbarVisuals give a text-only
 * snackbar, since the safe cast yields null.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource

import com.hedgehog.commentssdk.ui.core.IconSnackbarVisuals
import com.hedgehog.commentssdk.ui.theme.Colors

// Snackbar showing a success/error mark, or an optional custom icon, before the message.
internal val iconSnackbar: @Composable (SnackbarData) -> Unit = { data ->
  val visuals = data.visuals
  val iconVisuals: IconSnackbarVisuals? = visuals as? IconSnackbarVisuals
  val isSuccess: Boolean? = iconVisuals?.isSuccess
  Snackbar(
    shape = RoundedCornerShape(10.dp),
    containerColor = Colors.backgroundTertiary,
    contentColor = Colors.text
  ) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
      // isSuccess is a Boolean?, so comparing to true treats null, from plain visuals or an unset
      // flag, as neither mark and sends it to the custom-icon branch.
      if (isSuccess == true) {
        Icon(
          painter = painterResource(R.drawable.snackbar_success),
          contentDescription = null,
          modifier = Modifier.size(16.dp),
          tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(10.dp))
      } else {
        // Only an explicit false shows the error mark, so a custom icon is ignored whenever
        // isSuccess is set.
        if (isSuccess == false) {
          Icon(
            painter = painterResource(R.drawable.snackbar_error),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified,
          )
          Spacer(modifier = Modifier.width(10.dp))
        } else {
          // The custom icon is drawn at 24 dp and tinted with the text color, while the success
          // and error marks are 16 dp with their own colors (Color.Unspecified).
          val icon = iconVisuals?.icon
          if (icon != null) {
            Icon(
              painter = painterResource(icon),
              contentDescription = null,
              modifier = Modifier.size(24.dp),
              tint = Colors.text,
            )
            // The gap is 15 dp here and 10 dp after the marks; with no icon at all, no spacer is
            // added, so the text starts at the row edge.
            Spacer(modifier = Modifier.width(15.dp))
          }
        }
      }
      // The message is shown in every branch, after whatever icon was chosen.
      Text(
        text = visuals.message,
        color = Colors.text,
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Start,
      )
    }
  }
}
