/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no network and no real ads,
 * just what lets the app's code run. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner's place; a loaded request shows as a grey strip. */
public class AdView extends FrameLayout {
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * The real AdView has no such getter.
     */
    public AdRequest getLoadedRequest() {
        return adRequest;
    }
}
