package in.galravik.ads;

public abstract class AdResourceIds {
    /**
     * Resource id read at runtime. It must match the app's compiled resources.
     */
    public static int adResourceId = 2131099702;
}
