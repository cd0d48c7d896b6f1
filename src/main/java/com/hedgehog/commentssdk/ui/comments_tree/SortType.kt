package com.hedgehog.commentssdk.ui.comments_tree

/** The comment list's order as the sort pills show it. */
enum class SortType { BEST, NEWEST }
