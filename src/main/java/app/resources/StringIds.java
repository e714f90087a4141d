/*
 * Static string resource ids for tip headings and item counts, held as plain ints.
 */
package app.resources;

import in.galravik.beautytips.R;

public abstract class StringIds {

    public static int defaultTip = 2131886114;

    public static int tipOfTheDay = R.string.tip_of_the_day;
    public static int tipOfTheWeek = R.string.tip_of_the_week;
    public static int itemsCount = R.string.items_count;

}
