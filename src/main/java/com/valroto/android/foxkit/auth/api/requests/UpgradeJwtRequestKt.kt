/*
 * Provides a DSL entry point: it creates a Builder, runs the lambda with that builder as receiver,
 * then returns the built request.
 */
@file:JvmName("UpgradeJwtRequestKt")

package com.valroto.android.foxkit.auth.api.requests

fun upgradeJwtRequest(buildRequest: UpgradeJwtRequest.Builder.() -> Unit): UpgradeJwtRequest {
    val builder = UpgradeJwtRequest.Builder()
    buildRequest(builder)
    return builder.create()
}
