package annotations

/** Marks a fragment that is a screen of the nav graph. */
@Target(AnnotationTarget.CLASS)
annotation class Screen
