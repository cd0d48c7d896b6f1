// Stand-in for BlurView (com.github.Dimezis:BlurView, not served by the registry): a plain
// FrameLayout that keeps its children and background and draws no blur.
package eightbitlab.com.blurview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The view whose content would be blurred behind this one, and the blur radius asked for. */
    var blurRoot: ViewGroup? = null
        private set
    var blurRadius = 0f
        private set

    fun setupWith(rootView: ViewGroup): BlurViewFacade {
        blurRoot = rootView
        return object : BlurViewFacade {
            override fun setBlurRadius(radius: Float): BlurViewFacade = apply { blurRadius = radius }
        }
    }
}

/**
 * Radius only; the library's facade also sets overlay color, auto-update and enabled state.
 */
interface BlurViewFacade {
    fun setBlurRadius(radius: Float): BlurViewFacade
}
