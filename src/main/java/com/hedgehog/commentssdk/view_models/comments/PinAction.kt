package com.hedgehog.commentssdk.view_models.comments

/** What a moderator's pin toggle did to a comment. */
enum class PinAction { PINNED, UNPINNED }
