package com.hedgehog.commentssdk.data.repository

/** The order of a post's topics: best first, or newest first. */
enum class TopicSortType { BEST, NEWEST }
