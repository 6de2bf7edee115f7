/*
 * Binds one Google Mobile Ads unified native ad into a list row: the constructor looks up the ad
 * container and its asset views once, and bindAd fills them from the ad, registers them with the
 * UnifiedNativeAdView and finally hands it the ad.
 */
package com.brivimex.niceappmusic.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brivimex.niceappmusic.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView nativeAdView;
    private ImageView thumbnailView;
    private TextView headlineView;
    private TextView bodyView;
    private Button callToActionButton;

    private MediaView mediaView;


    /**
     * The item layout needs all six ids; a missing one leaves its field null, and using it in
     * bindAd throws into the catch there.
     */
    public NativeAdViewHolder(View itemView) {
        super(itemView);

        thumbnailView = itemView.findViewById(R.id.img_admob_native);
        headlineView = itemView.findViewById(R.id.txt_name_admob_native);
        bodyView = itemView.findViewById(R.id.txt_desc_admob_native);
        callToActionButton = itemView.findViewById(R.id.btn_action);
        nativeAdView = itemView.findViewById(R.id.admob_native_main);
        mediaView = itemView.findViewById(R.id.admob_native_media);

    }

    /**
     * Any exception is printed and swallowed, so a failure partway leaves the row partly filled
     * and setNativeAd is not called for this ad.
     */
    public void bindAd(UnifiedNativeAd item, Activity activity) {
        try {
            // Set the call to action view.
            nativeAdView.setCallToActionView(callToActionButton);
            nativeAdView.setMediaView(this.mediaView);


            // Populate the UI elements
            headlineView.setText(item.getHeadline());
            bodyView.setText(item.getBody());

            nativeAdView.setIconView(thumbnailView);

            // Load the ad icon with Glide, or hide the icon view when there is none
            if (item.getIcon() != null) {
                thumbnailView.setVisibility(View.VISIBLE);
                // The icon URI is loaded as a string, with the song drawable shown until it
                // arrives, and the request follows the activity's lifecycle.
                Glide.with(activity).load(item.getIcon().getUri().toString()).apply(new RequestOptions().placeholder(R.drawable.ic_song).centerCrop()).into(thumbnailView);
            } else {
                thumbnailView.setVisibility(View.GONE);
            }

            callToActionButton.setText(item.getCallToAction());

            // Registered last, once every asset view is set.
            nativeAdView.setNativeAd(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
