/*
 * Binds the signup screen's create-account button and loading progress bar. Both lookups run when
 * bind is called and throw if either id is absent.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.valroto.fts.android.R

/** View binding of signup_fragment.xml. */
class SignupBinding private constructor(val root: View) {
    val createAccountButton: Button = root.requireViewById(R.id.create_account_button)
    val signupLoadingProgress: ProgressBar = root.requireViewById(R.id.signup_loading_progress)

    companion object {
        fun bind(view: View) = SignupBinding(view)
    }
}
