/*
 * Exposes the string ids of the empty-tips, sync failure and offline messages and of the retry
 * label.
 */
package in.galravik.beautytips;

public abstract class StringIds {

    public static int no_tips_message = R.string.no_tips_message;
    public static int sync_failed_message = R.string.sync_failed_message;
    public static int no_internet_message = R.string.no_internet_message;
    public static int retry = R.string.retry;

}
