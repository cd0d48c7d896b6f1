/*
 * Serializable record of an account's current and longest streak counts and its nullable last
 * active day; manageableId defaults to id.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

@Serializable
data class RecsysViewerStreak(
    val id: String = "",
    val account: String = "",
    val currentStreak: Int = 0,
    val longestStreak: Int = 0,
    val lastActiveDay: String? = null,
    override val manageableId: String = id,
) : ManageableObject()
