/*
 * A component model pairing its own id with a placement id.
 */
package com.valroto.fts.mobile.android.ui.models

data class BrazeBannerUiModel(
    override val id: String,
    val placementId: String,
) : ComponentUiModel
