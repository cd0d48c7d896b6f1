package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of debug_menu_fragment.xml (DebugMenuFragment looks its views up itself). */
class DebugMenuFragmentBinding(
    val root: ConstraintLayout,
    val adDebugTraceIdEditText: EditText,
    val analyticsButton: Button,
    val buildNumber: TextView,
    val crashNowButton: Button,
    val debugEmailLabelTextView: TextView,
    val debugEmailTextView: TextView,
    val debugNameLabelTextView: TextView,
    val debugNameTextView: TextView,
    val devEnvironmentRadioButton: RadioButton,
    val deviceIdTextView: TextView,
    val environmentBrowseLayout: BrowseFrameLayout,
    val environmentRadioGroup: RadioGroup,
    val knownAuthLocalToggle: Switch,
    val livestreamButton: Button,
    val loggedInUserTitleTextView: TextView,
    val mockEnvironmentRadioButton: RadioButton,
    val noneEnvironmentRadioButton: RadioButton,
    val privacyStringText: TextView,
    val prodEnvironmentRadioButton: RadioButton,
    val profileIdTextView: TextView,
    val qaEnvironmentRadioButton: RadioButton,
    val resetStationButton: Button,
    val stationIdTextView: TextView,
    val touchstoneToggle: Switch,
    val videoOnDemandButton: Button,
    val weatherIconRecyclerview: RecyclerView,
)
