/*
 * Stores a saved-state owner on a view as a keyed tag, replacing any earlier owner under that key.
 */
package R;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

public abstract class ViewTreeOwners {

    public static final void setSavedStateOwner(View view, SavedStateRegistryOwner savedStateOwner) {
        view.setTag(TagIds.savedStateOwnerTagId, savedStateOwner);
    }

}
