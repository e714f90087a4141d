/*
 * Exposes the page indicator drawables; placeholderIcon names the same drawable as
 * indicator_unselected.
 */
package res;

import in.galravik.beautytips.R;

public abstract class DrawableIds {

    public static int placeholderIcon = R.drawable.indicator_unselected;
    public static int indicator_selected = R.drawable.indicator_selected;
    public static int indicator_unselected = R.drawable.indicator_unselected;

}
