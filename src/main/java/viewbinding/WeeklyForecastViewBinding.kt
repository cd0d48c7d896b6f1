package viewbinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valroto.fts.android.ui.widget.recyclerview.NonFocusableRecyclerView

/** View binding of weekly_forecast_view.xml. */
class WeeklyForecastViewBinding(
    val root: ConstraintLayout,
    val focusBorder: ImageView,
    val recyclerView: NonFocusableRecyclerView,
    val titleTextView: TextView,
)
