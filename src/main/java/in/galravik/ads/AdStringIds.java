package in.galravik.ads;

public abstract class AdStringIds {
    /**
     * Values must match the app's compiled string resources. The placement ids are read with
     * Context.getString, which throws Resources.NotFoundException for an unknown id.
     */
    public static int adStringIdA = 2131886108;
    public static int adStringIdB = 2131886109;
    public static int adStringIdC = 2131886111;
    public static int adStringIdD = 2131886127;
    public static int adStringIdE = 2131886174;
    public static int adStringIdF = 2131886176;
    // Placement id for Facebook native ads.
    public static int adStringIdG = 2131886177;
    // Placement id for Facebook native banner ads.
    public static int adStringIdH = 2131886178;
    public static int adStringIdI = 2131886192;
    public static int adStringIdJ = 2131886193;
    public static int adStringIdK = 2131886195;
    // Placement id for InMobi native ads.
    public static int adStringIdL = 2131886196;
    public static int adStringIdM = 2131886331;

    public static int adColonyAppId = adStringIdA;
    public static int adColonyBannerAdUnitId = adStringIdB;
    public static int adColonyRectangleAdUnitId = adStringIdC;
    public static int termsPositiveButton = adStringIdD;
    public static int fbBannerAdUnitId = adStringIdE;
    public static int fbRectangleAdUnitId = adStringIdF;
    public static int inMobiAppId = adStringIdI;
    public static int inMobiBannerAdUnitId = adStringIdJ;
    public static int inMobiRectangleAdUnitId = adStringIdK;
    // HTML, with a link to the terms page.
    public static int termsMessage = adStringIdM;
}
