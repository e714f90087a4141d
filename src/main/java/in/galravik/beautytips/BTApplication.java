package in.galravik.beautytips;

import A1.c_2;
import A1.e_2;

import V.n_2;
import V.o_2;

import W.b_2;
import W.d_2;
import W.h_2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.AppUtils;
import in.galravik.ads.AdsManager;

public class BTApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application is created.
     */
    private static BTApplication instance;
    private o_2 requestQueue;

    public static BTApplication getInstance() {
        return instance;
    }

    static {
        // Runs when the class loads, before onCreate and before any activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void addToRequestQueue(n_2 request) {
        getRequestQueue().a(request);
    }

    public o_2 getRequestQueue() {
        if(requestQueue == null) {
            // 20971520 is 20 × 1024 × 1024.
            d_2 cache = new d_2(getCacheDir(), 20971520);
            b_2 network = new b_2(new h_2());
            requestQueue = new o_2(cache, network);
            // Runs once, right after creation. Later calls reuse this queue.
            requestQueue.i();
        }
        return requestQueue;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        c_2 defaultOptions = new c_2.b_2()
                .v(true)
                .u(true)
                .y(B1.d_2.EXACTLY)
                .x(new E1.b_2(300))
                .t();

        // The value passed to v is 200 × 1024 × 1024 = 209715200.
        e_2 config = new e_2.b_2(getApplicationContext())
                .u(defaultOptions)
                .x(new z1.c_2())
                .v(200 * 1024 * 1024)
                .t();

        A1.d_2.e().f(config);

        SharedPreferences sharedPreferences = getSharedPreferences("bt_pref", Context.MODE_PRIVATE);

        // Defaults to true, so the locale changes only once the preference is false. The code then
        // defaults to "en".
        boolean onlyTipLanguage = sharedPreferences.getBoolean("only_tip_language", true);

        if(!onlyTipLanguage){
            String code = sharedPreferences.getString("code", "en");
            AppUtils.changeLocale(this, code);
        }

        // A failure here is logged and does not stop the application from starting.
        try{
            AdsManager.initSdks(this);
        }catch (Exception e){
            Log.e("BeautyTips", "Failed to init Ad Networks. "+e.getMessage());
        }
    }

}
