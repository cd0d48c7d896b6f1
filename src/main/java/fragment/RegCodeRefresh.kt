/*
 * A failed code request is logged and ends the call, leaving activationUrl and regCodeFlow as they
 * were. Otherwise both are set before the call suspends in awaitRegCode until the code is used.
 */
package fragment

import com.valroto.fts.android.ui.regcodelogin.RegCodeLoginViewModel
import timber.log.Timber

/**
 * Gets an activation code for the screen to show, then asks the profile service until the code
 * is entered on another device; the account it was entered for becomes the app's.
 */
suspend fun RegCodeLoginViewModel.refreshRegCode() {
    val service = configInteractor.profileService()
    val regCode = runCatching { service.regCode() }.onFailure { Timber.w(it, "No activation code") }.getOrNull() ?: return
    activationUrl = regCode.activationUrl
    regCodeFlow.value = regCode.code
    configInteractor.profileStore().awaitRegCode(service, regCode.code)
}
