package com.hedgehog.commentssdk.ui

/** How a conversation is shown: a comment tree, video comments, or a live chat. */
enum class ConversationViewMode { TREE, VOD, LIVE }
