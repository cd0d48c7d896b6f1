/*
 * A common supertype whose single contract is a string id; VodComment implements it.
 */
package com.hedgehog.commentssdk.view_models.comments.base

/**
 * Every comment subtype must supply its own id.
 */
abstract class BaseComment {
    abstract val id: String
}
