/*
 * Exposes the app, language, setup, network and settings string ids.
 */
package res;

import in.galravik.beautytips.R;

public abstract class StringIds {

    public static int app_name = R.string.app_name;
    public static int language_unchanged = R.string.language_unchanged;
    public static int language_load_error = R.string.language_load_error;
    public static int language_title = R.string.language_title;
    public static int setup_button = R.string.setup_button;
    public static int apply_button = R.string.apply_button;
    public static int no_network = R.string.no_network;
    /**
     * Title of the settings item that BeautyTipsActivity adds to its options menu.
     */
    public static int settings_title = R.string.settings_title;
    /**
     * Sender id passed when the push registration token is requested.
     */
    public static int gcmSenderId = R.string.gcm_defaultSenderId;

}
