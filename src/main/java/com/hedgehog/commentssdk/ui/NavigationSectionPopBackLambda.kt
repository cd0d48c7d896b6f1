package com.hedgehog.commentssdk.ui

import androidx.navigation.NavHostController

// Pops the back stack; both classId values do the same.
class NavigationSectionPopBackLambda: Function0<Unit> {
  constructor(controller: NavHostController, id: Int) {
    classId = id
    navController = controller
  }

  /**
   * Both classId values pop once, and the Boolean result of popBackStack is dropped.
   */
  override fun invoke() {
    when (classId) {
      0 -> navController.popBackStack()
      else -> navController.popBackStack()
    }
  }

  val classId: Int
  val navController: NavHostController

}
