/*
 * Composition local holding an optional pinned-notification origin id, null unless provided.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.compositionLocalOf

val LocalPinnedNotificationOriginId = compositionLocalOf<String?> { null }
