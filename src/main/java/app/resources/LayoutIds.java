/*
 * Exposes the item, footer, card, tip line and language row layout ids to classes outside the
 * generated resource package.
 */
package app.resources;

import in.galravik.beautytips.R;

public abstract class LayoutIds {

    public static int categoryItem = R.layout.category_item;
    public static int subCategoryItem = R.layout.sub_category_item;
    public static int footerItem = R.layout.footer_item;
    public static int infoCard = R.layout.info_card;
    public static int tipLine = R.layout.tip_line;
    public static int languageItem = R.layout.language_item;

}
