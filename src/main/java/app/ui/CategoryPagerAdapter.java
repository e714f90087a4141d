/*
 * Pager adapter that supplies one BannerFragment per Tip, in list order. Each getItem call creates
 * a new fragment and hands it its tip through setBanner.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;

import app.fragment.BannerFragment;
import app.model.Tip;
import app.pager.BaseFragmentPager;

import java.util.List;

public class CategoryPagerAdapter extends BaseFragmentPager {

    private List tips;

    public CategoryPagerAdapter(FragmentManager fm, List tips) {
        super(fm);
        this.tips = tips;
    }

    @Override
    public Fragment getItem(int position) {
        Tip tip = (Tip) tips.get(position);
        BannerFragment fragment = new BannerFragment();
        fragment.setBanner(tip);
        return fragment;
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }
}
