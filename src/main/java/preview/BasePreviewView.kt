package preview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base of the preview tiles: a frame that a tile lays its own layout into. */
open class BasePreviewView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)
