/*
 * Returns the view model's viewModelScope, whose coroutines are cancelled when the view model is
 * cleared.
 */
package al

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

object ViewModelScopes {
    fun scopeOf(viewModel: ViewModel) = viewModel.viewModelScope
}
