package com.valroto.fts.mobile.android.hedgehog

import java.util.UUID

/**
 * Auth request with its own identity.
 *
 * [id] is assigned once at construction, survives copies, and makes each queued request unique.
 */
data class AuthRequest(
    val id: String = UUID.randomUUID().toString(),
    val type: AuthRequestType,
)
