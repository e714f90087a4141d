/*
 * Exposes the placeholder image drawable id to other packages.
 */
package res;

import in.galravik.beautytips.R;

public abstract class ImageIds {

    public static int placeholder = R.drawable.placeholder;

}
