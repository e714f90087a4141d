/*
 * Common base for the app's screens. It caches the host activity and the tip repository in
 * onCreate, and on every start it pushes this screen's title, subtitle and back-button flag to the
 * activity's action bar. Subclasses change the bar by overriding the three hooks, whose defaults
 * are the app name, an empty subtitle and no back button.
 */
package app.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.cache.TipRepository;
import res.StringIds;
import in.galravik.beautytips.activities.BeautyTipsActivity;

public class BaseFragment extends Fragment {

    protected TipRepository dataManager;
    protected BeautyTipsActivity activity;

    /**
     * Unlike the loader helpers, this reads activity without a null check, so onCreate must have
     * run.
     */
    protected void showActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    protected void hideActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void showLoader() {
        if (activity != null) {
            activity.showLoader();
        }
    }

    protected void hideLoader() {
        if (activity != null) {
            activity.hideLoader();
        }
    }

    protected String getTitle() {
        return getString(StringIds.app_name);
    }

    protected String getSubtitle() {
        return "";
    }

    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BeautyTipsActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (BeautyTipsActivity) getActivity();
        dataManager = TipRepository.getInstance(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.updateActionBar(getTitle(), getSubtitle(), isBackEnabled());
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
