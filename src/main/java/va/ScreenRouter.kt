/*
 * Buffers navigation commands in an unlimited channel, so navigate never waits and never drops a
 * command for lack of room. commands exposes them as a flow in which each command reaches only one
 * collector.
 */
package va

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import navigation.NavigationCommand

/**
 * Carries navigation from view models to the activity that hosts the nav graph (base.BaseActivity),
 * which runs each command on its NavController. Commands wait until that activity is started.
 */
class ScreenRouter {
    private val channel = Channel<NavigationCommand>(Channel.UNLIMITED)
    val commands: Flow<NavigationCommand> = channel.receiveAsFlow()

    fun navigate(command: NavigationCommand) {
        channel.trySend(command)
    }
}
