/*
 * RecyclerView adapter that lists Language items as checkbox rows. Each row shows the language
 * name, a checked or unchecked drawable on its right and the checked state, all taken from the
 * language's isSelected flag. A click reports the view and adapter position to the
 * LanguageSelectListener. The adapter does not change selection itself, so the caller must update
 * the Language objects and rebind. Rows slide up from below the screen the first time each
 * position is bound.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Language;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class LanguageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List languages;
    private LanguageSelectListener listener;

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public LanguageAdapter(Context context, List languages, LanguageSelectListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    /**
     * Binding positions 0, 1 and 2 animates each one; binding 1 again after scrolling back does
     * nothing, since 1 is not above 2.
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

    public void bindLanguage(LanguageHolder holder, int position) {
        Language language = (Language) languages.get(position);
        holder.checkBox.setText(language.getLanguageName());
        // The drawable and the checked state both follow isSelected, so a recycled row never keeps
        // the previous row's look.
        Drawable drawable = ContextCompat.getDrawable(context, language.isSelected() ? DrawableIds.checked : DrawableIds.unchecked);
        holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        holder.checkBox.setChecked(language.isSelected());
        animateItem(holder.itemView, position);
    }

    @Override public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new LanguageHolder(inflater.inflate(LayoutIds.languageItem, parent, false));
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindLanguage((LanguageHolder) holder, position);
    }

    class LanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatCheckBox checkBox;

        LanguageHolder(View v) {
            super(v);
            checkBox = v.findViewById(ViewIds.languageCheckBox);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // updating, and that value is passed on unchanged.
                listener.onLanguageSelected(v, getAdapterPosition());
            }
        }
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(View v, int position);
    }
}
