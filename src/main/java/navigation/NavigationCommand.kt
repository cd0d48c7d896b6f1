package navigation

import android.os.Bundle
import androidx.annotation.IdRes

/** A move in the TV app's nav graph. */
sealed class NavigationCommand {
    /** Go to a destination (or run an action) of the graph, with its arguments. */
    data class Navigate(@IdRes val destinationId: Int, val args: Bundle? = null) : NavigationCommand()

    /** Go to a destination and drop everything behind it, so back leaves the app. */
    data class NavigateClearingBackStack(@IdRes val destinationId: Int) : NavigationCommand()
}
