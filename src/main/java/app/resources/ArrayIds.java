/*
 * Exposes the card color array resource id to other packages.
 */
package app.resources;

import in.galravik.beautytips.R;

public abstract class ArrayIds {

    public static int cardColors = R.array.card_colors;

}
