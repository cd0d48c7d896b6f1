package com.hedgehog.commentssdk.data.domain

/** The host brand the SDK is styled and behaves for (see BehaviorConfig). */
enum class SdkStyle { FOX_LOCAL, FOX_SPORTS }
