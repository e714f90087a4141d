/*
 * Exposes the view ids of the banner pager, the home grid, the list screen and its action panel.
 */
package res;

import in.galravik.beautytips.R;

public abstract class ViewIds {

    public static int banner_image = R.id.banner_image;
    public static int banner_title = R.id.banner_title;
    public static int banner_subtitle = R.id.banner_subtitle;
    public static int image = R.id.image;
    public static int category_grid = R.id.category_grid;
    public static int banner_pager = R.id.banner_pager;
    public static int banner_progress = R.id.banner_progress;
    /**
     * Holds the rectangle banner, whose ad the tests find as its last child.
     */
    public static int rectangle_banner_ad = R.id.rectangle_banner_ad;
    public static int pager_indicator = R.id.pager_indicator;
    public static int list_progress = R.id.list_progress;
    /**
     * The same list id serves both the language list and the subcategory list in the flow tests.
     */
    public static int list_recycler = R.id.list_recycler;
    public static int action_panel = R.id.action_panel;
    public static int default_checkbox = R.id.default_checkbox;
    public static int action_button = R.id.action_button;

}
