package R;

import android.view.View;

public abstract class ViewTreeOwners {

    /**
     * Replaces any owner already tagged on this view under the same key.
     */
    public static final void setSavedStateOwner(View view, SavedStateOwner savedStateOwner) {
        view.setTag(TagIds.savedStateOwnerTagId, savedStateOwner);
    }

}
