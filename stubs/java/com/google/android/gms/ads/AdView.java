// Stand-in for the Google Mobile Ads SDK: banner view; not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot. The stand-in service never fills, so the view stays an empty FrameLayout.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No banner comes back; with no listener to tell, the view simply stays empty.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
