/*
 * Base for pagers of platform fragments; the constructor only hands the fragment manager to the
 * adapter.
 */
package app.pager;

import android.app.FragmentManager;

import androidx.legacy.app.FragmentPagerAdapter;

/**
 * A pager of platform fragments.
 */
public abstract class BaseFragmentPager extends FragmentPagerAdapter {

    public BaseFragmentPager(FragmentManager fm) {
        super(fm);
    }
}
