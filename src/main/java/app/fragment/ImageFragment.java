/*
 * Shows one image full screen, with the action bar hidden, using the URL from the "image_url"
 * argument.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import res.LayoutIds;
import res.ViewIds;
import app.util.AppUtils;

public class ImageFragment extends BaseFragment {

    ImageView imageView;
    String imageUrl;

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle == null) {
            // Without arguments there is no image to show, so the fragment takes itself off the
            // back stack.
            getFragmentManager().popBackStack();
            return;
        }

        imageUrl = bundle.getString("image_url");
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(LayoutIds.image, container, false);

        imageView = layout.findViewById(ViewIds.image);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume fetches the image again each time the screen returns to the
        // foreground.
        AppUtils.loadImage(imageView,imageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after BaseFragment.onStart has set the bar's title and back button, then hides
        // the bar.
        hideActionBar();
    }

}
