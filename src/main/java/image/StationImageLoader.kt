package image

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/** Loads the stations' background images. */
class StationImageLoader(val context: Context) {

    fun loadBackground(imageView: ImageView, url: String?) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    /** Fetches the image into Glide's cache, tied to the fragment's lifecycle. */
    fun preload(fragment: Fragment, url: String?) {
        Glide.with(fragment).load(url).preload()
    }
}
