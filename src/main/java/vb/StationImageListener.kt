/*
 * Forwards both outcomes of a Glide image request to one callback. The waiting code therefore goes
 * on whether the background loaded or failed.
 */
package vb

import android.graphics.drawable.Drawable
import bb.BackgroundCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Tells the callback when a station card's background has loaded or failed. */
class StationImageListener(private val callback: BackgroundCallback) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        callback.onBackgroundDone()
        // Returning false here, and in onResourceReady, leaves Glide to update the target as it
        // normally would.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        callback.onBackgroundDone()
        return false
    }
}
