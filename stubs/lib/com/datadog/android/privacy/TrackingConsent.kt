// Stand-in for the Datadog Android SDK's TrackingConsent: the registry doesn't serve the SDK.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
