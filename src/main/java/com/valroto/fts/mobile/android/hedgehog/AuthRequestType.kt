/*
 * The two kinds of auth request the comments SDK can raise.
 */
package com.valroto.fts.mobile.android.hedgehog

/**
 * What the comments SDK asks the host for: a sign-in, or a display name for the signed-in user.
 */
enum class AuthRequestType {
    MANAGE_PROFILE_TRIGGERED,
    DISPLAY_NAME_REQUESTED,
}
