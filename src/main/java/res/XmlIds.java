/*
 * Exposes the preference XML resource id of the settings screen.
 */
package res;

import in.galravik.beautytips.R;

public abstract class XmlIds {

    public static int settings_preferences = R.xml.settings_preferences;

}
