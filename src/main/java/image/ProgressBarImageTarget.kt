/*
 * Hides the given progress view when a Glide request ends, whether it loaded or failed.
 */
package image

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Hides the progress view once the image has loaded or failed. */
class ProgressBarImageTarget(private val progressView: View) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        progressView.visibility = View.GONE
        // Returning false lets Glide carry on as usual, so the target still gets the image or the
        // error drawable.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        progressView.visibility = View.GONE
        return false
    }
}
