/*
 * Holds four mutable static int ids named for InMobi banner and rectangle sizes.
 */
package in.galravik.ads;

public abstract class AdImageIds {
    public static int inMobiBannerHeight = 2131165347;
    public static int inMobiBannerWidth = 2131165348;
    public static int inMobiRectangleHeight = 2131165349;
    public static int inMobiRectangleWidth = 2131165350;
}
