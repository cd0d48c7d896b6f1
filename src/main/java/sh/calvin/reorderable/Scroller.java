/*
 * Declares an empty final class with no fields or methods.
 */
package sh.calvin.reorderable;

public final class Scroller {}
