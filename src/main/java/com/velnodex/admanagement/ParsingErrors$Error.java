package com.velnodex.admanagement;

import tv.belsario.ui.c.b;

/**
 * Declares nothing of its own; all state comes from its superclass.
 */
public final class ParsingErrors$Error extends b {
}
