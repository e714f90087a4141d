/*
 * Exposes a mutable int and a one-element int array as statics.
 */
package in.galravik.ads;

public abstract class AdStyleableIds {

  public static int adAttrId = 0;

  public static int[] adAttrs = new int[]{
    2130969507
  };

}
