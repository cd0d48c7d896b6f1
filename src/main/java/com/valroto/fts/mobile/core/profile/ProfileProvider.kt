/*
 * Declares one suspending lookup of the profile's XId, which may be null.
 */
package com.valroto.fts.mobile.core.profile

/**
 * The signed-in (or anonymous) profile of this device.
 */
interface ProfileProvider {
    suspend fun getXId(): String?
}
