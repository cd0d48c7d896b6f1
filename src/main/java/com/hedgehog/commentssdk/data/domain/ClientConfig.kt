/*
 * Holds the tenant settings from the server, with optional maximums for topics and discussions.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** The tenant's settings from the server, kept in the ObjectManager under the id `clientConfig`. */
@Serializable
data class ClientConfig(
    val tenant: Int = 0,
    val tenantPath: String = "",
    val limits: Limits? = null,
    override val manageableId: String = "clientConfig",
) : ManageableObject() {
    /**
     * Any level may be missing, so readers must handle null limits and maxima.
     */
    @Serializable
    data class Limits(val topic: Limit? = null, val discussion: Limit? = null)

    @Serializable
    data class Limit(val max: Int? = null)
}
