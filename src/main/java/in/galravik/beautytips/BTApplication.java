/*
 * Sets up process-wide services when the app starts: a lazily built Volley request queue,
 * Universal Image Loader defaults, an optional saved locale and the ad networks. onCreate stores
 * the instance that getInstance returns, so getInstance yields null before onCreate runs.
 */
package in.galravik.beautytips;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.AppUtils;
import in.galravik.ads.AdsManager;

public class BTApplication extends Application {

    private static BTApplication instance;
    private RequestQueue requestQueue;

    public static BTApplication getInstance() {
        return instance;
    }

    static {
        // Runs once when the class loads, ahead of onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void addToRequestQueue(Request request) {
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        // Built on first use; later calls reuse the started queue.
        if(requestQueue == null) {
            // 20971520 bytes is 20 × 1024 × 1024, a 20 MiB disk cache in the app's cache
            // directory.
            DiskBasedCache cache = new DiskBasedCache(getCacheDir(), 20971520);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            // The queue only dispatches requests after start.
            requestQueue.start();
        }
        return requestQueue;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Images are cached in memory and on disk by default and fade in over 300 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // The value passed to diskCacheSize is 200 × 1024 × 1024 = 209715200.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(200 * 1024 * 1024)
                .build();

        // ImageLoader must be initialised here before any image is displayed.
        ImageLoader.getInstance().init(config);

        SharedPreferences sharedPreferences = getSharedPreferences("bt_pref", Context.MODE_PRIVATE);

        // With the default of true, the saved language code is ignored and the locale is left
        // unchanged.
        boolean onlyTipLanguage = sharedPreferences.getBoolean("only_tip_language", true);

        if(!onlyTipLanguage){
            // Falls back to "en" when no code was saved.
            String code = sharedPreferences.getString("code", "en");
            AppUtils.changeLocale(this, code);
        }

        // Exceptions from ad setup are logged so they do not abort app startup.
        try{
            AdsManager.Companion.initSdks(this);
        }catch (Exception e){
            Log.e("BeautyTips", "Failed to init Ad Networks. "+e.getMessage());
        }
    }

}
