package content

/** How a live preview is laid out: a focusable card, or full screen with a watch button. */
enum class PreviewMode { Card, Fullscreen }
