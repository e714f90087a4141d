/*
 * Builds one banner page view from a Tip, which must be set through setBanner before the view is
 * created. The tip's id picks the view: 0 gives an ad view, and 1 gives an inflated layout filled
 * with the tip's image, title and subtitle. Any other id, or no tip at all, makes onCreateView
 * return null, so the fragment has no view.
 */
package app.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Tip;
import app.util.AppUtils;
import in.galravik.ads.RectangleBannerAd;

public class BannerFragment extends Fragment {

    private Tip banner;

    private View createAdView(LayoutInflater inflater, ViewGroup container) {
        return new RectangleBannerAd(getActivity(),null);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {

        View contentView = inflater.inflate(res.LayoutIds.banner_item, container, false);

        // Without a tip the layout comes back unfilled, so the lookups below never read a null
        // banner.
        if (contentView == null || banner == null) return contentView;

        ImageView bannerImageView = contentView.findViewById(res.ViewIds.banner_image);
        AppUtils.loadImage(bannerImageView, banner.getImageUrl());

        TextView bannerTitleTextView = contentView.findViewById(res.ViewIds.banner_title);
        bannerTitleTextView.setText(banner.getTitle());
        // Each typeface is read from the app's assets again on every view creation.
        bannerTitleTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/geminalaser.ttf"));


        TextView bannerSubtitleTextView = contentView.findViewById(res.ViewIds.banner_subtitle);
        bannerSubtitleTextView.setText(banner.getSubtitle());
        bannerSubtitleTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/cirkus.ttf"));

        return contentView;
    }

    public void setBanner(Tip banner) {
        this.banner = banner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (banner != null) {
            // 0 shows an ad, 1 shows the banner content
            switch (banner.getId()) {
                case 0:
                    return createAdView(inflater, container);
                case 1:
                    return createContentView(inflater, container);
            }
        }

        return null;
    }

}
