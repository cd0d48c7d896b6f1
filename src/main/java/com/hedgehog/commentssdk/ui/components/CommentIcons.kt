/*
 * Two chat-bubble vectors, each produced by a MainConversationVodViewLambda0 call and cast to
 * ImageVector. The wide bar uses one and the compact count pill uses the other.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.ui.graphics.vector.ImageVector
import com.hedgehog.commentssdk.ui.MainConversationVodViewLambda0

// Lazily created chat bubble icons used across the SDK.

// Each icon is built once, on first read, under a lock, then reused.
val ChatBubbleIcon: ImageVector by lazy { MainConversationVodViewLambda0(23)() as ImageVector }
val ChatBubbleIconCompact: ImageVector by lazy { MainConversationVodViewLambda0(24)() as ImageVector }
