package com.hedgehog.commentssdk.data.domain

/** A comment's id. */
typealias CommentId = String
