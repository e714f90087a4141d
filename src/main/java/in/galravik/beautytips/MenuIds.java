/*
 * Exposes the subcategory screen's menu resource id.
 */
package in.galravik.beautytips;

public abstract class MenuIds {

    public static int menu_sub_category = R.menu.menu_sub_category;

}
