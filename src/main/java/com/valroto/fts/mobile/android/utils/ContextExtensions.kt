/*
 * Walks a context's wrapper chain to the activity it belongs to, and narrows that activity to a
 * ComponentActivity when it is one.
 */
package com.valroto.fts.mobile.android.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * The activity this context belongs to, looking through context wrappers; null for an
 * application context.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Null both when no activity is found and when the activity is not a ComponentActivity.
 */
fun Context.getComponentActivity(): ComponentActivity? = findActivity() as? ComponentActivity
