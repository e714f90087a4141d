/*
 * Exposes view ids used inside list rows, cards and the language row.
 */
package app.resources;

import in.galravik.beautytips.R;

public abstract class ViewIds {

    public static int categoryTitle = R.id.category_title;
    public static int subCategoryTitle = R.id.sub_category_title;
    public static int subCategoryCount = R.id.sub_category_count;
    /**
     * Maps to the shared image id, the same one res.ViewIds.image uses.
     */
    public static int subCategoryImage = R.id.image;
    public static int infoContainer = R.id.info_container;
    public static int tipText = R.id.tip_text;
    public static int languageCheckBox = R.id.language_check_box;

}
