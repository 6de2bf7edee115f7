/*
 * Base activity that inflates the subclass's layout, binds its views with ButterKnife, calls
 * initViews, and then starts Google Mobile Ads initialization.
 */
package com.brivimex.niceappmusic.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brivimex.niceappmusic.util.AdUnitIds;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds this activity as a Context, set in onCreate.
     */
    public Context activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so that the bound views exist.
        // initViews runs after binding so that subclasses can use those fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        activity = this;
        initViews();
        MobileAds.initialize(this, AdUnitIds.appId);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public abstract void initViews();

    public abstract int getLayoutId();

}
