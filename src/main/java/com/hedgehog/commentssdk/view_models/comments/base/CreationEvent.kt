package com.hedgehog.commentssdk.view_models.comments.base

/** A comment or reply was posted; [id] counts up, so two posts are never equal events. */
data class CreationEvent(val id: Long)
