/*
 * Wraps three composable calls as functions of a Composer and changed flags, with kind choosing a
 * live blog entry, a send button or a replies button. Each constructor fixes the kind and stores a
 * different object in target: the entry, a nullable count or a click action. invoke casts target
 * back to match the kind. Every call passes a stored Int ORed with 1 through updateChangedFlags,
 * so the callee is forced to recompose.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valroto.fts.mobile.network.deniro.model.LiveBlogEntry
import com.hedgehog.commentssdk.ui.buttons.SendButton
import com.hedgehog.commentssdk.ui.comments_tree.RepliesButton

class LiveBlogKtExternalSyntheticLambda11 : Function2<Any?, Any?, Any?> {
    // 0 recomposes a live blog entry, 1 the send button, anything else the replies button
    val kind: Int
    val number: Int
    val flag: Boolean
    val action: Function0<*>
    val target: Any?
    val otherFlag: Boolean
    val flags: Int

    /**
     * Kind 2: number becomes RepliesButton's first argument and flags its changed value.
     */
    constructor(number: Int, flag: Boolean, action: Function0<*>, onClick: Function0<*>, otherFlag: Boolean, flags: Int) {
        kind = 2
        this.number = number
        this.flag = flag
        this.action = action
        target = onClick
        this.otherFlag = otherFlag
        this.flags = flags
    }

    constructor(entry: LiveBlogEntry, number: Int, flag: Boolean, otherFlag: Boolean, action: Function0<*>, flags: Int) {
        kind = 0
        target = entry
        this.number = number
        this.flag = flag
        this.otherFlag = otherFlag
        this.action = action
        this.flags = flags
    }

    /**
     * Kind 1 swaps roles: number becomes the changed value, flags goes as SendButton's last
     * argument, and count may be null.
     */
    constructor(action: Function0<*>, flag: Boolean, otherFlag: Boolean, count: Int?, number: Int, flags: Int) {
        kind = 1
        this.action = action
        this.flag = flag
        this.otherFlag = otherFlag
        target = count
        this.number = number
        this.flags = flags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val entry = target as LiveBlogEntry
                val composer = p1 as Composer
                // The fully qualified name makes the call resolve to the LiveBlogEntry composable
                // in this package, not the imported model class of the same name.
                com.valroto.fts.mobile.android.ui.common.LiveBlogEntry(
                    entry, number, flag, otherFlag, action as () -> Unit, composer, updateChangedFlags(flags or 1)
                )
                return Unit
            }
            1 -> {
                val count = target as Int?
                val composer = p1 as Composer
                SendButton(action as () -> Unit, flag, otherFlag, count, composer, updateChangedFlags(number or 1), flags)
                return Unit
            }
            else -> {
                val onClick = target as () -> Unit
                val composer = p1 as Composer
                RepliesButton(number, flag, action as () -> Unit, onClick, otherFlag, composer, updateChangedFlags(flags or 1))
                return Unit
            }
        }
    }
}
