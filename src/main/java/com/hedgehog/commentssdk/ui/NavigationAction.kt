/*
 * No-argument navigation action whose classId picks the move: 0 and 2 navigate to string routes, 1
 * navigates to the onboarding city selection destination with a second argument, and every other
 * id pops the back stack.
 */
package com.hedgehog.commentssdk.ui

import androidx.navigation.NavController
import com.valroto.fts.mobile.android.ui.navigation.NavGraphLambda
import com.valroto.fts.mobile.android.ui.navigation.destinations.OnboardingCitySelection

internal class NavigationAction(
    private val navController: NavController,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> navController.navigate("notification-center")
            1 -> navController.navigate(OnboardingCitySelection, NavGraphLambda(11))
            2 -> navController.navigate("blocked-accounts")
            3 -> navController.popBackStack()
            4 -> navController.popBackStack()
            5 -> navController.popBackStack()
            else -> navController.popBackStack()
        }
    }
}
