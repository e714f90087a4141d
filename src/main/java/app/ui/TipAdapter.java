/*
 * RecyclerView adapter that lists subcategory Category items followed by one footer row. Each item
 * shows its title, an item-count text and an image loaded by AppUtils. The footer sits at position
 * subCategories.size(), and getItemCount, getItemViewType, bindTip and the click handler each
 * compare against that size so the footer never reads the list. Item rows slide in from below the
 * screen on their first bind, and clicks on items report the view and position to
 * TipClickListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TipAdapter extends RecyclerView.Adapter {

    private Context context;
    private List subCategories;
    private TipClickListener listener;

    /**
     * Highest item position animated; the footer never changes it, since bindTip returns first.
     */
    private int lastPosition = -1;

    public TipAdapter(Context context, List subCategories, TipClickListener listener) {
        this.context = context;
        this.subCategories = subCategories;
        this.listener = listener;
    }

    /**
     * The view starts one screen height down and decelerates into place over 700 ms; only
     * positions above lastPosition animate, so rebinds and scrolling back do not.
     */
    private void animateItem(View view, int position) {
        if (position > lastPosition) {
            lastPosition = position;
            view.setTranslationY(AppUtils.getScreenHeight(context));
            view.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(3.0f))
                    .setDuration(700)
                    .start();
        }
    }

    public void bindTip(TipHolder holder, int position) {
        // The footer sits at index subCategories.size() and has no backing item. It returns before
        // binding or animating anything.
        if (position >= subCategories.size()) {
            return;
        }
        Category category = (Category) subCategories.get(position);
        if (holder.titleView != null)
            holder.titleView.setText(category.getTitle());
        // The count is passed as the format argument of the itemsCount string resource.
        if (holder.subtitleView != null)
            holder.subtitleView.setText(context.getString(StringIds.itemsCount, category.getItemsCount()));

        AppUtils.loadImage(holder.imageView, category.getImageUrl());
        animateItem(holder.itemView, position);
    }

    @Override public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // 9001 is the item type and 9003 the footer; any other type, such as the 9002 given for a
        // null entry, leaves view null.
        if (viewType == 9001) {
            view = inflater.inflate(LayoutIds.subCategoryItem, parent, false);
        } else if (viewType == 9003) {
            // footer row shown after the last item
            view = inflater.inflate(LayoutIds.footerItem, parent, false);
        }
        return new TipHolder(view);
    }

    /**
     * An empty list gives a count of 1, showing just the footer; a null list gives 0 and shows
     * nothing.
     */
    @Override
    public int getItemCount() {
        // one extra row for the footer
        return subCategories == null ? 0 : subCategories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are items and position 3 gets the footer type 9003.
        if (position >= subCategories.size()) {
            return 9003;
        }

        Category category = (Category) subCategories.get(position);
        // An item gets the item layout only if its own type is 9001.
        return category != null ? category.getType() : 9002;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindTip((TipHolder) holder, position);
    }

    class TipHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, subtitleView;
        ImageView imageView;

        /**
         * On the footer layout these lookups can find nothing and leave the fields null; bindTip
         * returns before using them.
         */
        TipHolder(View v) {
            super(v);
            titleView = v.findViewById(ViewIds.subCategoryTitle);
            subtitleView = v.findViewById(ViewIds.subCategoryCount);
            imageView = v.findViewById(ViewIds.subCategoryImage);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The footer, at position subCategories.size(), has no item and reports no click.
            if (listener != null && getAdapterPosition() < subCategories.size()) {
                listener.onTipClicked(v, getAdapterPosition());
            }
        }
    }

    public interface TipClickListener {
        void onTipClicked(View view, int position);
    }
}
