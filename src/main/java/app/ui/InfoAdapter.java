/*
 * RecyclerView adapter that always shows one card for a single Keyword. Binding clears the card's
 * container, adds an all-caps header with the keyword name in a font loaded from assets, then
 * inflates one row per non-empty line with the line rendered as HTML. Rows slide up from below the
 * screen the first time each position is bound.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Keyword;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

@SuppressWarnings("WeakerAccess")
public class InfoAdapter extends RecyclerView.Adapter {

    private Context context;
    private Keyword info;
    /**
     * Highest position animated so far; -1 means none, so position 0 animates on its first bind.
     */
    private int lastPosition = -1;

    public InfoAdapter(Context context, Keyword info) {
        this.context = context;
        this.info = info;
    }

    private TextView createInfoText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setAllCaps(true);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(context.getResources().getColor(ColorIds.headerText));
        textView.setText(text);
        textView.setPadding(0, 10, 0, 20);
        // The font comes from this.context's assets, while the context parameter is used to build
        // the view.
        textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/geminalaser.ttf"));
        return textView;
    }

    /**
     * Only positions above lastPosition animate. With a single card, only the first bind of
     * position 0 slides in, over 700 ms from one screen height below; binds after setInfo do not
     * animate.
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

    public void bindInfo(InfoHolder holder, int position) {
        if (holder.container != null) {
            // Clearing first keeps rows from piling up when a holder is bound again.
            holder.container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            String[] lines = info.getLines();
            // A null lines array leaves the card empty, without even the header.
            if (lines != null) {
                holder.container.addView(createInfoText(holder.container.getContext(), info.getName()));
                for (String line : lines) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    View view = inflater.inflate(LayoutIds.tipLine, holder.container, false);
                    ((TextView) view.findViewById(ViewIds.tipText)).setText(Html.fromHtml(line));
                    holder.container.addView(view);
                }
            }
        }
        animateItem(holder.itemView, position);
    }

    @Override public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.infoCard, parent, false);
        return new InfoHolder(view);
    }

    /**
     * Makes no notify call, so the new keyword shows only after the caller has the card rebound.
     */
    public void setInfo(Keyword info) {
        this.info = info;
    }

    @Override
    public int getItemCount() {
        // Always one card, whatever the keyword's line count.
        return 1;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindInfo((InfoHolder) holder, position);
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        InfoHolder(View v) {
            super(v);
            container = v.findViewById(ViewIds.infoContainer);
        }
    }
}
