/*
 * Shows the tips of one sub-category one at a time under a collapsing header, with previous and
 * next buttons, a position counter and a tappable tip image. The sub-category comes in as a
 * parcelable argument. LoadTipsTask parses its tips in the background through dataManager, then
 * binds the tip at index to a single-item InfoAdapter. index is the shared cursor: the buttons
 * move it, updateNavigation derives button states and the counter from it, and saved state carries
 * it across recreation. App bar offset changes fade the header and title and shift the content
 * below the toolbar.
 */
package app.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.model.Keyword;
import app.ui.InfoAdapter;
import app.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;

import in.galravik.beautytips.LayoutIds;
import in.galravik.beautytips.MenuIds;
import in.galravik.beautytips.StringIds;
import in.galravik.beautytips.ViewIds;

import java.util.List;

public class SubCategoryFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout headerContainer;
    private AppBarLayout appBar;
    private ImageView headerImage;
    private ImageView tipImage;
    private RecyclerView recycler;
    private ProgressBar loadingBar;
    private Button prevButton;
    private Button nextButton;
    private TextView counterView;
    private LinearLayout contentLayout;
    private RelativeLayout bottomBar;

    /**
     * These latch the last fade direction, so each threshold crossing animates once rather than on
     * every offset callback.
     */
    private boolean titleShown = false;
    private boolean toolbarExpanded = true;

    /**
     * Null means not loaded or cleared by onStop, which makes onStart begin a new load.
     */
    private List tips;
    private Category subCategory;

    private InfoAdapter adapter;

    private LoadTipsTask loadTask;

    /**
     * -1 means no tip chosen yet; LoadTipsTask turns any out-of-range value into 0.
     */
    private int index = -1;

    /**
     * Loads the image for the keyword at index without checks, so callers must already hold a
     * valid index.
     */
    private void showCurrentTip() {
        Keyword keyword = (Keyword) tips.get(index);
        AppUtils.loadImage(tipImage, AppUtils.buildKeyImageUrl(keyword));
    }

    /**
     * Tints every compound drawable white when enabled and dark gray otherwise.
     */
    private void tintButton(Button button, boolean enabled) {
        for (Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) {
                int color = getResources().getColor(enabled ? android.R.color.white : android.R.color.darker_gray);
                drawable.setTint(color);
            }
        }
    }

    /**
     * With 5 tips, index 0 disables prev and shows "1/5", while index 4 disables next and shows
     * "5/5". These disabled states are what keep onClick's increments within the list.
     */
    private void updateNavigation() {
        int count = tips.size();
        nextButton.setEnabled(index < count - 1);
        prevButton.setEnabled(index > 0);
        counterView.setText((index + 1) + "/" + count);
        tintButton(prevButton, index > 0);
        tintButton(nextButton, index < count - 1);
    }

    /**
     * Unlike showCurrentTip, skips a null keyword or an empty key instead of building an image
     * URL.
     */
    private void showTipImage() {
        Keyword keyword = (Keyword) tips.get(index);
        if (keyword != null && !TextUtils.isEmpty(keyword.getKey())) {
            String url = AppUtils.buildKeyImageUrl(keyword);
            activity.showImageScreen(url);
        }
    }

    /**
     * Animates alpha only, and setFillAfter keeps the final alpha. The view's visibility flag is
     * never set, so a view faded to INVISIBLE stays laid out but transparent. Duration 0 applies
     * at once, as onCreateView does for the title.
     */
    public static void fadeView(View view, long duration, int visibility) {
        Animation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0F, 1F);
        } else {
            animation = new AlphaAnimation(1F, 0F);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Resolves the theme's actionBarSize into pixels, or 0 when the theme lacks it.
     */
    private int actionBarHeight() {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * At 30% collapse or more, fades the header out and gives the content a top margin of the
     * action bar height plus 5 px so it sits below the toolbar. Dropping back below 30% fades the
     * header in and removes the margin.
     */
    private void updateToolbarMargin(float offset) {

        if (offset >= 0.3f) {
            if (toolbarExpanded) {
                fadeView(headerContainer, 200, View.INVISIBLE);
                toolbarExpanded = false;

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params.setMargins(0, actionBarHeight() + 5, 0, 0);
                contentLayout.setLayoutParams(params);
            }

        } else {
            if (!toolbarExpanded) {
                fadeView(headerContainer, 200, View.VISIBLE);
                toolbarExpanded = true;

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                contentLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * The toolbar title appears only near full collapse, at 90% or more.
     */
    private void updateTitleVisibility(float offset) {

        if (offset >= 0.9f) {
            if (!titleShown) {
                fadeView(titleView, 200, View.VISIBLE);
                titleShown = true;
            }

        } else {
            if (titleShown) {
                fadeView(titleView, 200, View.INVISIBLE);
                titleShown = false;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is zero or negative while collapsing, so abs/range runs from 0 (expanded)
        // to 1 (collapsed). E.g. with range 400, -120 gives 0.3 and shifts the content, and -360
        // gives 0.9 and shows the title.
        int range = appBarLayout.getTotalScrollRange();
        float offset = (float) Math.abs(verticalOffset) / range;
        updateToolbarMargin(offset);
        updateTitleVisibility(offset);
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The default 0 applies only when the key is absent; LoadTipsTask clamps any stale value.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.next_button) {
            ++index;
            adapter.setInfo((Keyword) tips.get(index));
            adapter.notifyItemChanged(0);

        } else if (id == ViewIds.prev_button) {
            --index;
            adapter.setInfo((Keyword) tips.get(index));
            adapter.notifyItemChanged(0);

        } else if (id == ViewIds.tip_image) {
            showTipImage();
            return;
        }
        updateNavigation();
        showCurrentTip();
    }

    /**
     * subCategory stays null without arguments, yet onCreateView reads its title, so the
     * "sub_category" argument is required.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subCategory = bundle.getParcelable("sub_category");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_sub_category, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_sub_category, container, false);
        toolbar = view.findViewById(ViewIds.toolbar);
        titleView = view.findViewById(ViewIds.toolbar_title);
        headerContainer = view.findViewById(ViewIds.header_container);
        appBar = view.findViewById(ViewIds.app_bar);
        headerImage = view.findViewById(ViewIds.header_image);
        tipImage = view.findViewById(ViewIds.tip_image);
        recycler = view.findViewById(ViewIds.recycler_view);
        loadingBar = view.findViewById(ViewIds.progress_bar);
        nextButton = view.findViewById(ViewIds.next_button);
        nextButton.setOnClickListener(this);
        prevButton = view.findViewById(ViewIds.prev_button);
        prevButton.setOnClickListener(this);
        counterView = view.findViewById(ViewIds.counter_text);
        contentLayout = view.findViewById(ViewIds.content_layout);
        bottomBar = view.findViewById(ViewIds.bottom_bar);

        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setNestedScrollingEnabled(true);

        titleView.setText(subCategory.getTitle());
        TextView headerTitleView = view.findViewById(ViewIds.header_title);
        headerTitleView.setText(subCategory.getTitle());

        AppUtils.loadImage(headerImage, subCategory.getImageUrl());
        tipImage.setOnClickListener(this);

        appBar.addOnOffsetChangedListener(this);

        // The toolbar starts with the hide action only, because the show item is removed.
        toolbar.inflateMenu(MenuIds.menu_sub_category);
        toolbar.getMenu().removeItem(ViewIds.action_show_bar);
        toolbar.setOnMenuItemClickListener(this);

        fadeView(titleView, 0, View.INVISIBLE);

        return view;
    }

    /**
     * Rebuilds the menu without the chosen action, so only its opposite remains. Hide slides the
     * bottom bar down by its own height, and show returns it to zero translation. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        toolbar.getMenu().clear();
        int itemId = item.getItemId();
        if (itemId == ViewIds.action_hide_bar) {
            toolbar.inflateMenu(MenuIds.menu_sub_category);
            toolbar.getMenu().removeItem(ViewIds.action_hide_bar);
            bottomBar.animate().translationY(bottomBar.getHeight());

        } else if (itemId == ViewIds.action_show_bar) {
            toolbar.inflateMenu(MenuIds.menu_sub_category);
            toolbar.getMenu().removeItem(ViewIds.action_show_bar);
            bottomBar.animate().translationY(0);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment reopens on the same tip.
        outState.putInt("index", index);
    }

    @Override
    public void onStart() {
        super.onStart();

        // When tips survived the stop, calling onPostExecute directly rebuilds the adapter and
        // navigation from the held list without parsing again. This happens only if a task was
        // created earlier.
        if (tips == null) {
            loadTask = new LoadTipsTask();
            loadTask.execute();
        } else {
            if (loadTask != null) {
                loadTask.onPostExecute(null);
            }
        }

        hideActionBar();

        hideLoader();
    }

    /**
     * An unfinished load is cancelled and its tips cleared, so the next onStart starts over; tips
     * from a finished load are kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            tips = null;
        }
        showLoader();
    }

    private class LoadTipsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Assigns the shared tips field from the background thread; it is read on the main
            // thread in onPostExecute.
            tips = dataManager.parseTips(activity, subCategory);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (tips == null || tips.size() <= 0) {
                activity.showSnackbar(activity.getString(StringIds.no_tips_message));
                getFragmentManager().popBackStack();

            } else {
                if (index <= -1 || index >= tips.size()) {
                    index = 0;
                }

                adapter = new InfoAdapter(activity, (Keyword) tips.get(index));
                recycler.setAdapter(adapter);

                loadingBar.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);

                updateNavigation();
                showCurrentTip();
                adapter.notifyDataSetChanged();
            }
        }

    }

}
