package com.valroto.fts.mobile.android.hedgehog

/**
 * What the comments ask the app for: a signed-in profile, or a display name for it.
 */
enum class AuthRequestType {
    MANAGE_PROFILE_TRIGGERED,
    DISPLAY_NAME_REQUESTED,
}
