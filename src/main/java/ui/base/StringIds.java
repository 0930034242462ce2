/*
 * Holds a single fixed int literal, stringId, that is not taken from a generated R class.
 */
package ui.base;

public final class StringIds {
    public static final int stringId = 2131296256;
}
