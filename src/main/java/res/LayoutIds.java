/*
 * Exposes the banner, image, home and list layout ids; AdsTest inflates home.
 */
package res;

import in.galravik.beautytips.R;

public abstract class LayoutIds {

    public static int banner_item = R.layout.banner_item;
    public static int image = R.layout.image;
    public static int home = R.layout.home;
    public static int list = R.layout.list;

}
