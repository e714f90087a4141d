/*
 * Exposes the view ids that the activity and its screens look up, from toolbar and header to the
 * pager buttons, the progress arc and the fragment container.
 */
package in.galravik.beautytips;

public abstract class ViewIds {

    public static int toolbar = R.id.toolbar;
    public static int toolbar_title = R.id.toolbar_title;
    public static int header_container = R.id.header_container;
    public static int app_bar = R.id.app_bar;
    public static int header_image = R.id.header_image;
    public static int header_title = R.id.header_title;
    public static int tip_image = R.id.tip_image;
    public static int recycler_view = R.id.recycler_view;
    public static int progress_bar = R.id.progress_bar;
    public static int next_button = R.id.next_button;
    public static int prev_button = R.id.prev_button;
    public static int counter_text = R.id.counter_text;
    public static int content_layout = R.id.content_layout;
    public static int bottom_bar = R.id.bottom_bar;
    public static int action_show_bar = R.id.action_show_bar;
    public static int action_hide_bar = R.id.action_hide_bar;
    public static int arc_progress = R.id.arc_progress;
    /**
     * Every snackbar the activity shows is anchored on this view.
     */
    public static int root = R.id.root;
    /**
     * showLoader and hideLoader switch this view between VISIBLE and GONE.
     */
    public static int loader = R.id.loader;
    /**
     * Each screen fragment replaces whatever sits in this container.
     */
    public static int container = R.id.container;

}
