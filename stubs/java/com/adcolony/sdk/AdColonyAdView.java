package com.adcolony.sdk;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for AdColony's banner view: a placeholder of the requested size. */
public class AdColonyAdView extends TextView {

    AdColonyAdView(Context context) {
        super(context);
    }

    public boolean destroy() {
        adstub.Placeholder.release(this);
        return true;
    }
}
