/*
 * Draws the top of the comment edit screen: a bold title, a tappable back row with an arrow and a
 * cancel label, and a divider beneath. Tapping the row pops the NavController's back stack, so
 * cancelling returns to the previous destination and changes no edit state here. The caller's
 * modifier applies only to the outer column; the inner items set their own 14dp horizontal
 * padding.
 */
package com.hedgehog.commentssdk.ui.comment_edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.components.SecondaryHorizontalDivider
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.haasBold
import com.hedgehog.commentssdk.ui.theme.haasRoman

@Composable
fun CommentEditHeader(
    modifier: Modifier,
    navController: NavController,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.edit_comment),
            style = MaterialTheme.typography.haasBold.copy(fontSize = 16.sp),
            modifier =
                Modifier
                    .padding(horizontal = 14.dp),
        )

        Spacer(modifier = Modifier.height(10.dp))

        // clickable comes before padding, so the 14dp padding is part of the tap target rather
        // than outside it. The Boolean result of popBackStack is ignored, so a tap that pops
        // nothing has no other effect here.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .clickable(
                        onClick = {
                            navController.popBackStack()
                        },
                    ).padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // The arrow has no contentDescription because the clickable row merges its children's
            // semantics, so screen readers announce the cancel text for the whole row.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowLeft,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(12.dp),
            )

            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = stringResource(R.string.cancel),
                color = Colors.text,
                style = MaterialTheme.typography.haasRoman.copy(fontSize = 12.sp),
            )
        }

        // The 16dp vertical padding adds space above and below the divider line.
        SecondaryHorizontalDivider(
            modifier = Modifier.padding(vertical = 16.dp),
        )
    }
}
