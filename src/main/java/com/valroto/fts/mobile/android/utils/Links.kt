/*
 * Converts app and web addresses into the forms other code needs, sends addresses out through
 * share and view intents, and maps treatment types to their label strings.
 */
package com.valroto.fts.mobile.android.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.network.deniro.model.TreatmentType

/**
 * A link into the app (its own scheme) as the web page it stands for: the same address over https.
 */
fun fixDeeplinkUrl(url: String): String {
    val uri = Uri.parse(url)
    // Only the scheme is swapped: a non-web scheme keeps its host, path and query and comes back
    // as https. http and https pass through unchanged, so http stays http.
    return if (uri.scheme == "http" || uri.scheme == "https") url else uri.buildUpon().scheme("https").build().toString()
}

/**
 * A page's address without its site: the path (and query) that the Deniro API takes.
 */
fun String.removeBaseUrlPrefix(): String {
    val uri = Uri.parse(this)
    // A relative address is taken as a path already and returned unchanged.
    if (!uri.isAbsolute) return this
    // Keeps the encoded forms so escapes survive. An absolute address with path /a/b and query x=1
    // becomes /a/b?x=1, no path gives just the query part, and any fragment is dropped.
    return uri.encodedPath.orEmpty() + (uri.encodedQuery?.let { "?$it" } ?: "")
}

fun Context.shareUrl(url: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
    // The new-task flag allows starting this from a context that is not an activity.
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Opens a web page (a custom tab or the browser); a device with nothing to open it does nothing.
 */
fun Context.openUrl(url: String) {
    // Any failure to start the activity is caught and ignored.
    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

@StringRes
fun TreatmentType.getNameStringResId(): Int = when (this) {
    // The when must be exhaustive over the enum, so a new TreatmentType won't compile until it
    // gets a label here.
    TreatmentType.BREAKING -> R.string.breaking
    TreatmentType.LIVE_UPDATES -> R.string.live_updates
}
