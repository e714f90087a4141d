package app.resources;

/**
 * Resource id held in a non-final static field, so callers read it at run time.
 */
public abstract class StringIds {

    public static int defaultStringId = 2131886114;

}
