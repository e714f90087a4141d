/*
 * Holds a category or subcategory row for a listing and passes it between screens as a Parcelable.
 * The constructor used decides the type code: the two-argument one serves category rows and the
 * six-argument one serves subcategory rows. The cursor factories map named columns onto these
 * constructors. writeToParcel and the Parcel constructor must list the seven fields in the same
 * order, or values land in the wrong fields.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    private int id;
    private String title;
    private String imageUrl;
    private String infoUrl;
    private int categoryId;
    // 9000 for a category, 9001 for a subcategory
    private int type;
    private int itemsCount;

    public Category(int id, String title) {
        this.id = id;
        this.title = title;
        this.type = 9000;
    }

    public Category(int id, String title, String imageUrl, String infoUrl,
                    int categoryId, int itemsCount) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.infoUrl = infoUrl;
        this.categoryId = categoryId;
        this.itemsCount = itemsCount;
        this.type = 9001;
    }

    public Category(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.infoUrl = in.readString();
        this.categoryId = in.readInt();
        this.type = in.readInt();
        this.itemsCount = in.readInt();
    }

    /**
     * Reads only the category_id and category_title columns; the URL fields stay null, and
     * categoryId and itemsCount stay 0.
     */
    public static Category fromCategoryCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("category_id"));
        String title = cursor.getString(cursor.getColumnIndex("category_title"));
        return new Category(id, title);
    }

    /**
     * The cursor must carry all six named columns; here category_id is the parent id, while the
     * row's own id comes from subcategory_id.
     */
    public static Category fromSubcategoryCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("subcategory_id"));
        String title = cursor.getString(cursor.getColumnIndex("subcategory_title"));
        String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        String infoUrl = cursor.getString(cursor.getColumnIndex("info_url"));
        int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
        int itemsCount = cursor.getInt(cursor.getColumnIndex("items_count"));

        return new Category(id, title, imageUrl, infoUrl, categoryId, itemsCount);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // type is written too, so a parcelled copy keeps its kind even though no constructor
        // argument carries it.
        out.writeInt(this.id);
        out.writeString(this.title);
        out.writeString(this.imageUrl);
        out.writeString(this.infoUrl);
        out.writeInt(this.categoryId);
        out.writeInt(this.type);
        out.writeInt(this.itemsCount);
    }

    /**
     * The platform finds this static CREATOR by name to rebuild Category objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Category> CREATOR
            = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
