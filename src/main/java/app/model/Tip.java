/*
 * Holds one tip's text fields and image URL, plus an ImageView that a caller can attach later; the
 * view stays null until setImageView runs.
 */
package app.model;

import android.widget.ImageView;

public class Tip {
    private int id;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String description;
    private ImageView imageView;

    /**
     * All fields are fixed at construction except the image view.
     */
    public Tip(int id, String title, String subtitle, String imageUrl, String description) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getId() {
        return id;
    }

    /**
     * Replaces any earlier view; passing null clears it.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
