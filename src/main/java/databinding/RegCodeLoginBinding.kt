package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of reg_code_login_fragment.xml (RegCodeLoginFragment looks its views up itself). */
class RegCodeLoginBinding(
    val rootView: ConstraintLayout,
    val loginRegularButton: Button,
    val regCode: TextView,
    val regCodeActivationUrl: TextView,
    val regQrCode: ImageView,
)
