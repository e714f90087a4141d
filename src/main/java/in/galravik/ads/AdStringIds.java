package in.galravik.ads;

public abstract class AdStringIds {
    /**
     * Values must match the app's compiled string resources. The placement ids are read with
     * Context.getString, which throws Resources.NotFoundException for an unknown id.
     */
    public static int adColonyAppId = 2131886108;
    public static int adColonyBannerAdUnitId = 2131886109;
    public static int adColonyRectangleAdUnitId = 2131886111;
    public static int termsPositiveButton = 2131886127;
    public static int fbBannerAdUnitId = 2131886174;
    public static int fbRectangleAdUnitId = 2131886176;
    // Placement id for Facebook native ads.
    public static int fbNativeAdUnitId = 2131886177;
    // Placement id for Facebook native banner ads.
    public static int fbNativeBannerAdUnitId = 2131886178;
    public static int inMobiAppId = 2131886192;
    public static int inMobiBannerAdUnitId = 2131886193;
    public static int inMobiRectangleAdUnitId = 2131886195;
    // Placement id for InMobi native ads.
    public static int inMobiNativeAdUnitId = 2131886196;
    // HTML, with a link to the terms page.
    public static int termsMessage = 2131886331;
}
