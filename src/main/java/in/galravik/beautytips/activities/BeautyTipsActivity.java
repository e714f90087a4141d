/*
 * Runs the app's only activity. After AppUtils.checkPlayServices and the AdsManager terms step, it
 * picks the first screen from the stored sync_status and then swaps screens in one container on
 * request. Deeper screens go onto the back stack, so Back and the up arrow pop them one at a time.
 * None of the three possible first screens is added to the back stack, so Back on a first screen
 * leaves the app.
 */
package in.galravik.beautytips.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.fragment.CategoryFragment;
import app.fragment.CategorySyncFragment;
import app.fragment.HomeFragment;
import app.fragment.ImageFragment;
import app.fragment.LanguageFragment;
import app.fragment.SettingsFragment;
import app.fragment.SubCategoryFragment;
import app.model.Category;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import in.galravik.ads.AdsManager;
import in.galravik.beautytips.LayoutIds;
import in.galravik.beautytips.ViewIds;

/**
 * The launcher activity. It hosts every screen as a platform fragment in one container, and the
 * screens call back into it for the action bar, navigation, snackbars and the loader.
 */
public class BeautyTipsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_beauty_tips);
        AppUtils.checkPlayServices(this);
        // The first screen is shown only from this callback, so nothing appears until the terms
        // step calls it; the flow test finds no screen while the terms dialog is up.
        AdsManager.Companion.ensureTermsAndInit(this, () -> {
            // On recreation the fragment manager puts the saved screens back itself; adding one
            // again would stack a second copy.
            if (savedInstanceState == null) {
                showFirstScreen();
            }
        });
    }

    /**
     * sync_status is absent before a language is chosen, false until a sync completes and true
     * after.
     */
    private void showFirstScreen() {
        SharedPreferences pref = AppUtils.getPreferences(this);
        if (!pref.contains("sync_status")) {
            LanguageFragment fragment = new LanguageFragment();
            Bundle arguments = new Bundle();
            // initial_setup tells the language screen that it was opened at first run.
            arguments.putBoolean("initial_setup", true);
            fragment.setArguments(arguments);
            showFragment(fragment, false);
        } else if (pref.getBoolean("sync_status", false)) {
            showHomeScreen();
        } else {
            showFragment(new CategorySyncFragment(), false);
        }
    }

    public void updateActionBar(String title, String subtitle, boolean backEnabled) {
        ActionBar actionBar = getSupportActionBar();
        // When no action bar is set up, the call changes nothing.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
            actionBar.setDisplayHomeAsUpEnabled(backEnabled);
        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, null);
    }

    /**
     * Replaces the screen in the container in one transaction; the public overload passes no
     * shared view.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack, View sharedView) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(ViewIds.container, fragment);
        // addSharedElement needs a transition name, so a view without one gets no shared
        // transition.
        if (sharedView != null && sharedView.getTransitionName() != null) {
            transaction.addSharedElement(sharedView, sharedView.getTransitionName());
        }
        if (addToBackStack) {
            // The entry has no name; onBackPressed pops entries one at a time.
            transaction.addToBackStack(null);
        }
        // commit() only schedules the change, which runs on a later pass of the main loop.
        transaction.commit();
    }

    /**
     * The arguments are set before the fragment is committed, which the platform requires.
     */
    private Fragment withArgument(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }

    public void showHomeScreen() {
        showFragment(new HomeFragment(), false);
    }

    public void showCategoryScreen(Category category) {
        Bundle arguments = new Bundle();
        // The keys category, sub_category and image_url are how each screen receives its data; the
        // flow test reads image_url back.
        arguments.putParcelable("category", category);
        showFragment(withArgument(new CategoryFragment(), arguments), true);
    }

    public void showSubCategoryScreen(Category subcategory, View sharedView) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("sub_category", subcategory);
        showFragment(withArgument(new SubCategoryFragment(), arguments), true, sharedView);
    }

    public void showImageScreen(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("image_url", url);
        showFragment(withArgument(new ImageFragment(), arguments), true);
    }

    public void showSnackbar(String message) {
        // ViewIds.root is looked up on each call, so the current layout must contain it.
        Snackbar.make(findViewById(ViewIds.root), message, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbarWithAction(String message, String action, View.OnClickListener listener) {
        // An indefinite snackbar stays until its action is tapped or another snackbar replaces it.
        Snackbar.make(findViewById(ViewIds.root), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(action, listener).show();
    }

    public void showLoader() {
        findViewById(ViewIds.loader).setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        // Unlike INVISIBLE, GONE also frees the layout space the loader took.
        findViewById(ViewIds.loader).setVisibility(View.GONE);
    }

    /**
     * The screens are platform fragments, so Back pops their back stack before it leaves.
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the id that onOptionsItemSelected matches to open settings; changing one
        // means changing the other.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, res.StringIds.settings_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like Back and pops one screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == Menu.FIRST) {
            showFragment(new SettingsFragment(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
