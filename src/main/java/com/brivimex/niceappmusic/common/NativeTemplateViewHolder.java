/*
 * Shows a native ad in a TemplateView: the constructor finds the template in the row, and bindAd
 * styles it and then gives it the ad.
 */
package com.brivimex.niceappmusic.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.brivimex.niceappmusic.R;

public class NativeTemplateViewHolder extends RecyclerView.ViewHolder {

    TemplateView templateView;

    public NativeTemplateViewHolder(View itemView) {
        super(itemView);
        templateView = itemView.findViewById(R.id.my_template);
    }

    public void bindAd(UnifiedNativeAd item) {

        // 0xFFFFFF has a zero alpha byte, so the background drawable is transparent; a new style
        // object is built on every bind.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(new ColorDrawable(0xFFFFFF))
                .withPrimaryTextTypefaceColor(Color.WHITE)
                .withSecondaryTextTypefaceColor(Color.LTGRAY)
                .build();
        templateView.setStyles(styles);
        templateView.setNativeAd(item);
    }
}
