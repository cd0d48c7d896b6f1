/*
 * Wraps ContextCompat.getDrawable in a static method of a nested class. Both classes have private
 * constructors, so code outside them cannot create instances.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Loads the player's drawables by resource id. */
public final class ResourceHelper {
    private ResourceHelper() { }

    public static final class Loader {
        private Loader() { }

        public static Drawable load(Context context, int drawableResId) {
            return ContextCompat.getDrawable(context, drawableResId);
        }
    }
}
