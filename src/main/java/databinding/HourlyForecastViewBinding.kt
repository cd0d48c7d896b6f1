package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valroto.fts.android.ui.widget.recyclerview.NonFocusableRecyclerView

/** View binding of hourly_forecast_view.xml. */
class HourlyForecastViewBinding(
    val recyclerView: NonFocusableRecyclerView,
    val hourlyNextButton: ConstraintLayout,
    val hourlyNextButtonArrow: ImageView,
    val hourlyPreviousButton: ConstraintLayout,
    val hourlyPreviousButtonArrow: ImageView,
    val hourlyReportTitleTextView: TextView,
)
