/*
 * Replays one of several composables as a two-argument restart callback, chosen by the classId
 * fixed at construction. Each call re-invokes that composable with the stored changed value, so
 * one instance always replays the same target with the same inputs. Class 1 instead draws a
 * toolbar label from the current composition.
 */
package com.valroto.fts.mobile.player.utils

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.room.Room
import androidx.room.util.CursorUtil

import com.valroto.fts.mobile.android.ui.screens.ElectionResultsScreenKt
import com.valroto.fts.mobile.android.ui.screens.InterestsSearchScreenKt
import com.valroto.fts.mobile.android.ui.screens.UserPreferencesScreenKt
import com.valroto.fts.mobile.android.ui.screens.WeatherScreenKt
import com.valroto.fts.mobile.android.ui.screens.you.YouScreenKt
import com.valroto.fts.mobile.android.ui.theme.FoxTypography
import com.valroto.fts.mobile.android.ui.theme.TypeKt

import kotlin.jvm.internal.Lambda

/**
 * Shared restart lambda for several composables, selected by [classId].
 * [changed] carries the caller's changed flags, except for class 1 where it is
 * the string resource id of the toolbar button label.
 */
internal class KeepScreenOnLambda(val changed: Int, val classId: Int) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, flags: Int) {
        // The incoming flags are read only by class 1. Every other branch forwards the stored
        // changed value, with its lowest bit set, through updateChangedFlags.
        when (classId) {
            0 -> Room.KeepScreenOn(Updater.updateChangedFlags(changed or 1), composer)

            1 -> {
                // When the flags test passes and the composer reports it may skip, recomposition
                // is skipped and the previously emitted text stays in place.
                if (flags and 0xb == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In this branch changed is a string resource id rather than flags, and the
                    // resolved string becomes the label.
                    val label: String = CursorUtil.stringResource(changed, composer)
                    val typography: FoxTypography =
                        composer.consume(TypeKt.LocalFoxTypography) as FoxTypography
                    // Only the text and the toolbarButtonLabel style are supplied; the other
                    // arguments are null or zero, and the trailing mask is passed as given.
                    TextKt.Text__4IGK_g(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        typography.toolbarButtonLabel,
                        composer,
                        0,
                        0,
                        65534
                    )
                }
            }

            2 -> ElectionResultsScreenKt.RaceSubtitle(Updater.updateChangedFlags(changed or 1), composer)
            3 -> InterestsSearchScreenKt.EmptySearchScreen(Updater.updateChangedFlags(changed or 1), composer)
            4 -> UserPreferencesScreenKt.`_access$UserPreferencesLoadingScreen`(
                Updater.updateChangedFlags(changed or 1),
                composer
            )
            // After this branch, any classId outside 0 to 5, negatives included, falls through to
            // the EmptyAlertsView accessor.
            5 -> WeatherScreenKt.EmptyForecastScreen(Updater.updateChangedFlags(changed or 1), composer)
            else -> YouScreenKt.`_access$EmptyAlertsView`(Updater.updateChangedFlags(changed or 1), composer)
        }
    }
}
