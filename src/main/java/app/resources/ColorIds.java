/*
 * Exposes the header text color resource id to other packages.
 */
package app.resources;

import in.galravik.beautytips.R;

public abstract class ColorIds {

    public static int headerText = R.color.header_text;

}
