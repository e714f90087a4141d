package in.galravik.ads;

public abstract class AdImageIds {
    /**
     * Four consecutive resource ids. Each must match the app's compiled resources.
     */
    public static int adImageIdA = 2131165347;
    public static int adImageIdB = 2131165348;
    public static int adImageIdC = 2131165349;
    public static int adImageIdD = 2131165350;

    public static int inMobiBannerHeight = adImageIdA;
    public static int inMobiBannerWidth = adImageIdB;
    public static int inMobiRectangleHeight = adImageIdC;
    public static int inMobiRectangleWidth = adImageIdD;
}
