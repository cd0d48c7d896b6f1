package com.hedgehog.commentssdk.view_models.comments.base;

/**
 * Every comment subtype must supply its own id.
 */
public abstract class BaseComment {
    public abstract String getId();
}
