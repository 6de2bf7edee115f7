// Stand-in for the Google Mobile Ads SDK: a loaded native ad; not the real library.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * The assets of a loaded native ad. The stand-in service never fills, so no instance is ever
 * handed out; the type is here for the code that would show one.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract String getCallToAction();

    /**
     * @return the ad's icon, or null when it has none
     */
    public abstract Image getIcon();

    /**
     * Releases the ad once its view is gone.
     */
    public abstract void destroy();

    /**
     * An image asset of the ad.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
