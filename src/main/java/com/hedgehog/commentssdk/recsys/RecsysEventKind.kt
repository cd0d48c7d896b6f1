/*
 * Event and target kinds, each carrying the string name that recsys events send.
 */
package com.hedgehog.commentssdk.recsys

/** What the user did, as the recsys events name it. */
enum class RecsysEventKind(val wireName: String) {
    CLICK_EXPAND("click_expand"),
}

/** What the user did it to. */
enum class RecsysTargetKind(val wireName: String) {
    COMMENT("comment"),
}
