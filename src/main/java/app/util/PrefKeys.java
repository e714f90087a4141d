/*
 * Preference key names for the stored device id and messaging token.
 */
package app.util;

public abstract class PrefKeys {

    public static String deviceIdKey = "device_id";

    public static String gcmTokenKey = "gcm_token";
}
