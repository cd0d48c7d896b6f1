/*
 * Kotlinx-serializable body that carries an optional Paging, which is null unless given.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class NotificationRequestBody(
    val paging: Paging? = null
)
