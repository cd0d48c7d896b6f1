package image

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Loads the stations' background images. */
class StationImageLoader(val context: Context) {

    /** Station images fade in. */
    val transitionOptions: DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()

    fun loadBackground(imageView: ImageView, url: String?) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    /** Fetches the image into Glide's cache, tied to the fragment's lifecycle. */
    fun preload(fragment: Fragment, url: String?) {
        Glide.with(fragment).load(url).preload()
    }

    /** Loads [imageUrl] into [targetView], with the placeholder until it comes (and if it fails); the transformation crops it to fill. */
    fun load(imageUrl: String?, placeholderResourceId: Int, targetView: ImageView, withTransformation: Boolean) {
        val request = Glide.with(context).load(imageUrl).placeholder(placeholderResourceId).error(placeholderResourceId)
        (if (withTransformation) request.centerCrop() else request).into(targetView)
    }

    object Resizer {
        /** The image's URL asking for the given size; null for a URL that is not http(s). */
        fun resize(width: Int, height: Int, url: String): String? = url.toHttpUrlOrNull()?.newBuilder()
            ?.setQueryParameter("w", width.toString())
            ?.setQueryParameter("h", height.toString())
            ?.build()?.toString()
    }
}
