package databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of welcome_fragment.xml (WelcomeFragment looks its views up itself). */
class WelcomeFragmentBinding(
    val root: ConstraintLayout,
    val confirmButton: Button,
    val greeting: TextView,
)
