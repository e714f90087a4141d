/*
 * Exposes the checked and unchecked drawable resource ids to other packages.
 */
package app.resources;

import in.galravik.beautytips.R;

public abstract class DrawableIds {

    public static int checked = R.drawable.checked;
    public static int unchecked = R.drawable.unchecked;

}
