/*
 * Listeners for the debug menu's views. The radio group maps a checked id back to an Environment,
 * the touchstone switch writes the debug state, and one button throws.
 */
package debugmenu

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu.DebugMenuFragment

/** The picked environment radio becomes the app's environment. */
internal class EnvironmentCheckedChangeListener(private val fragment: DebugMenuFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Finds the environment by radio id in environmentRadios. An id that matches no radio,
        // such as -1 when the check is cleared, selects nothing.
        environmentRadios.entries.firstOrNull { it.value == checkedId }?.let { fragment.viewModel.environmentProvider.select(it.key) }
    }
}

/** Turns Conviva's touchstone gateway on or off. */
internal class TouchstoneCheckedChangeListener(private val fragment: DebugMenuFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.viewModel.configInteractor.debugPreferences().setDebugState(isChecked)
    }
}

/** Crashes the app on purpose, to try the crash reporting. */
class CrashClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Thrown from a click on the main thread and not caught, so the app process ends.
        throw RuntimeException("Crash from the debug menu")
    }
}
