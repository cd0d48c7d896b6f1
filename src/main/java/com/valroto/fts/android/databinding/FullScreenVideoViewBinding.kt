package com.valroto.fts.android.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerView

/** View binding of full_screen_video_view.xml. */
class FullScreenVideoViewBinding(val root: ConstraintLayout, val playerView: PlayerView)
