package com.valroto.android.video.player.args

import android.os.Parcelable
import com.valroto.android.video.player.FoxPlayer

/** An event listener that can travel in the player fragment's parameters. */
abstract class ParcelableEventListener : FoxPlayer.EventListener, Parcelable
