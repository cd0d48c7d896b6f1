package com.hedgehog.commentssdk

/** Light or dark colours for the SDK's screens; SYSTEM follows the device setting. */
enum class SdkThemeMode { SYSTEM, LIGHT, DARK }
