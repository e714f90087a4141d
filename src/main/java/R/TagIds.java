/*
 * View tag key under which ViewTreeOwners stores a saved-state owner.
 */
package R;

public abstract class TagIds {

    public static int savedStateOwnerTagId = 2131296783;

}
