/*
 * Models a layout request's state. Loading is a class without equals, so match it with is rather
 * than comparing values.
 */
package com.valroto.fts.mobile.android.data

import com.valroto.fts.mobile.network.deniro.model.LayoutResult

/**
 * A layout that a screen asks the Deniro API for: loading, arrived, or failed.
 */
sealed class ApiState {
    class Loading : ApiState()

    data class Success(val data: LayoutResult) : ApiState()

    data class Error(val error: Throwable) : ApiState()
}
