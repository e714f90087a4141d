package in.galravik.ads;

public abstract class AdResourceIds {
    /**
     * Colour of the banner border, read at runtime. It must match the app's compiled resources.
     */
    public static int borderColorId = 2131099702;
}
