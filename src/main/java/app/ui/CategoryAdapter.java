/*
 * RecyclerView adapter that shows Category items as cards, each titled with its category title and
 * tinted from a color array loaded once from resources. Only view type 9000 inflates the category
 * layout. A click on any card is forwarded to the CategoryClickListener with only the clicked
 * view, so the listener must work out which item it belongs to.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List categories;
    private CategoryClickListener listener;
    private int[] colors;

    public CategoryAdapter(Context context, List categories, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.colors = context.getResources().getIntArray(ArrayIds.cardColors);
    }

    /**
     * Positions 0 to 10 use their own color index and later ones use position % 10, so position 10
     * maps to 10, 11 to 1 and 23 to 3; the colors array needs at least 11 entries.
     */
    public void bindCategory(CategoryHolder holder, int position) {
        Category category = (Category) categories.get(position);
        if (holder.title != null)
            holder.title.setText(category.getTitle());
        ((CardView)holder.itemView).setCardBackgroundColor(colors[position>10?(position%10):position]);
    }

    @Override public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // Only type 9000 has a layout; getItemViewType returns the category's own type, or 9002
        // for a null entry.
        if (viewType == 9000) {
            view = inflater.inflate(LayoutIds.categoryItem, parent, false);
        }
        return new CategoryHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        Category category = (Category) categories.get(position);
        return category != null ? category.getType() : 9002;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindCategory((CategoryHolder) holder, position);
    }

    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        CategoryHolder(View view){
            super(view);
            // title can be null if the layout lacks that id, which is why bindCategory checks it.
            title = view.findViewById(ViewIds.categoryTitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCategoryClicked(v);
            }
        }
    }

    public interface CategoryClickListener {
        void onCategoryClicked(View v);
    }
}
