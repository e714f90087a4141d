/*
 * Exposes the activity, sync screen and subcategory screen layout ids; the activity inflates
 * activity_beauty_tips.
 */
package in.galravik.beautytips;

public abstract class LayoutIds {

    public static int fragment_sub_category = R.layout.fragment_sub_category;
    public static int fragment_category_sync = R.layout.fragment_category_sync;
    public static int activity_beauty_tips = R.layout.activity_beauty_tips;

}
