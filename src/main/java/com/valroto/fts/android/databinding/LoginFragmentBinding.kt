package com.valroto.fts.android.databinding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of login_fragment.xml (LoginFragment looks its views up itself). */
class LoginFragmentBinding(
    val root: ConstraintLayout,
    val constraintLayout: ConstraintLayout,
    val loginActionButton: Button,
    val loginActionInput: EditText,
    val loginActionSubtext: TextView,
    val loginActionTitle: TextView,
    val loginFragment: ConstraintLayout,
    val loginLoadingProgress: ProgressBar,
    val loginLogoView: ImageView,
)
