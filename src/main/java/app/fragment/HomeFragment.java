/*
 * Runs the home screen: a two-column category grid and a banner pager with one dot indicator per
 * tip type that advances on its own. Two background tasks load the grid categories and the tip
 * types from the repository. The grid reloads on each view creation, while tip types that loaded
 * once are reused on later starts. A Timer steps the pager every ten seconds, and any page change
 * restarts that countdown. The active flag, set while the view exists, keeps the timer from moving
 * a pager whose view is gone.
 */
package app.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.model.Category;
import app.model.Tip;
import res.LayoutIds;
import res.ViewIds;
import app.ui.CategoryAdapter;
import app.ui.CategoryAdapter.CategoryClickListener;
import app.ui.CategoryPagerAdapter;
import app.util.AppUtils;
import in.galravik.ads.RectangleBannerAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CategoryClickListener {

    private Timer timer;
    private View rootView;
    private BannerLoadTask bannerTask;
    private GridLoadTask gridTask;

    private List gridItems;
    /**
     * Tip types back both the pager pages and the indicators; after addIndicators runs, each tip
     * holds its own indicator ImageView.
     */
    private List tipTypes;

    private boolean active;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * A task that was never created or has already finished counts as not running.
     */
    private boolean isRunning(AsyncTask task) {
        return task != null && !task.getStatus().equals(AsyncTask.Status.FINISHED);
    }

    private void restartTimer() {

        // The old timer is cancelled first so that only one auto-scroll schedule stays alive. The
        // first step comes a full interval after this call.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        int autoScrollInterval = 10000;
        timer = new Timer();
        timer.schedule(new BannerAutoScroll(),autoScrollInterval,autoScrollInterval);
    }

    /**
     * The counter i advances only for tips that have an indicator, so position is matched against
     * those tips in order. With three tips and position 1, the second dot becomes selected and the
     * other two unselected.
     */
    private void updateIndicator(int position) {
        int i = 0;

        for ( Tip tip : (List<Tip>) tipTypes) {

            if (tip.getImageView() != null) {
                if (i == position) {
                    tip.getImageView().setImageResource(res.DrawableIds.indicator_selected);
                } else {
                    tip.getImageView().setImageResource(res.DrawableIds.indicator_unselected);
                }
                i++;
            }

        }
        // Restarting here makes a page chosen by swipe wait a full interval before the next
        // automatic step.
        restartTimer();
    }

    @Override
    public void onCategoryClicked(View view) {
        if (view == null) return;

        if (recyclerView == null) return;

        // The clicked view's adapter position is used as an index into gridItems, the list given
        // to CategoryAdapter.
        int position = recyclerView.getChildAdapterPosition(view);

        Category category = (Category) gridItems.get(position);

        // items of type 9002 open nothing
        if (category == null || category.getType() == 9002) return;

        activity.showCategoryScreen(category);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.home, container, false);

        recyclerView = rootView.findViewById(res.ViewIds.category_grid);
        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(true);

        gridTask = new GridLoadTask();
        gridTask.execute(new Void[0]);

        viewPager = rootView.findViewById(ViewIds.banner_pager);
        progressBar = rootView.findViewById(res.ViewIds.banner_progress);
        active = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Running loads are cancelled and the timer is stopped, so none of them acts after the
        // fragment is gone.
        if(isRunning(gridTask)){
            gridTask.cancel(true);
        }
        if(isRunning(bannerTask)){
            bannerTask.cancel(true);
        }
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This is cleared first so that a pending timer tick stops moving the pager of a view that
        // is being torn down.
        active = false;
        // Each view releases its own ad; onCreateView inflates a new one. Reads rootView, so
        // onCreateView must have run and the home layout must contain the ad view.
        RectangleBannerAd rectangleBannerAd = rootView.findViewById(ViewIds.rectangle_banner_ad);
        rectangleBannerAd.destroyAds();
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {

        super.onStart();
        showActionBar();
        // On return with loaded tip types, indicators and pager are rebuilt from the cached list
        // through the existing task instead of loading again.
        if(tipTypes!=null && tipTypes.size()>0){
            if (bannerTask!=null){
                bannerTask.showTipTypes(null);
            }
        }else{
            bannerTask = new BannerLoadTask();
            bannerTask.execute(new Void[0]);
        }
    }

    private class BannerAutoScroll extends TimerTask {
        private int page;

        @Override
        public void run() {

            // This runs on the Timer's own thread, so it returns early when the fragment is
            // detached, when no tip types exist or when the view is inactive.
            if (getActivity() == null) return;

            if (tipTypes == null || tipTypes.size() <= 0) return;

            if (viewPager == null || !active) {
                return;
            }

            // The page wraps to the first after the last. With 3 tip types and current page 2,
            // page becomes 3 and is then reset to 0.
            page = viewPager.getCurrentItem() + 1;

            if (page >= tipTypes.size()) {
                page = 0;
            }
            // The ViewPager is changed on the UI thread, as Android views require. The runnable
            // reads page at the moment it runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(page, true);
                }
            });

        }
    }

    private class BannerLoadTask extends AsyncTask {

        private void addIndicators(LinearLayout pagerIndicator) {

            for (Tip tip : (List<Tip>) tipTypes) {
                ImageView imageView = AppUtils.createPlaceholderImageView(getActivity());
                tip.setImageView(imageView);
                pagerIndicator.addView(imageView);
            }

        }

        protected Void loadTipTypes(Void... params) {
            // Runs on the worker thread. tipTypes is set here and later read by showTipTypes on
            // the UI thread.
            tipTypes = dataManager.getTipTypes(getActivity());
            return null;
        }

        protected void showTipTypes(Void response) {

            // Does nothing when no tip types were loaded, which leaves the progress bar showing.
            if (tipTypes == null || tipTypes.size() == 0) return;

            if (rootView != null) {
                LinearLayout pagerIndicator = rootView.findViewById(res.ViewIds.pager_indicator);
                if (pagerIndicator != null) {
                    // Old dots are removed first, so showing the list again on a later start does
                    // not add a second set.
                    pagerIndicator.removeAllViews();
                    addIndicators(pagerIndicator);
                }
                showBanners();
                restartTimer();
            }

            super.onPostExecute(response);
        }

        private void showBanners() {

            if (viewPager != null) {
                // Banner pages are fragments held by this fragment's child fragment manager.
                viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager(),tipTypes));
                viewPager.addOnPageChangeListener(HomeFragment.this);
                // The first dot is marked selected here to match the pager's starting page 0.
                // showTipTypes has already made sure the list is not empty.
                ImageView imageView = ((Tip) tipTypes.get(0)).getImageView();
                imageView.setImageResource(res.DrawableIds.indicator_selected);
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setVisibility(View.VISIBLE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadTipTypes((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showTipTypes((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (viewPager != null) {
                viewPager.setVisibility(View.INVISIBLE);
            }
        }
    }
    private class GridLoadTask extends AsyncTask {
        protected Void loadGridItems(Void... empty) {
            gridItems = dataManager.getCategories();
            return null;
        }

        protected void showGridItems(Void response) {
            recyclerView.setAdapter(new CategoryAdapter(getActivity(), gridItems,  HomeFragment.this));
            super.onPostExecute(response);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadGridItems((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showGridItems((Void) result);
        }
    }
}
