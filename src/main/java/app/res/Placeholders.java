/*
 * Holds one static, non-final int id that other code can read or replace.
 */
package app.res;

public abstract class Placeholders {
    public static int placeholderId = 2131296781;
}
