package com.brivimex.niceappmusic.core.home.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.util.ImageLoader;

/**
 * Library tab host. Its pages and tab titles come from LibraryPagerAdapter.
 */
public class FragmentLibrary extends BaseFragment {
    @BindView
    TabLayout mTab;
    @BindView
    ViewPager mPagerLibrary;
    private LibraryPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void initViews() {
        ImageLoader.init(this.context);
        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page, four here.
        this.pagerAdapter = new LibraryPagerAdapter(getFragmentManager(), this.context);
        this.mPagerLibrary.setAdapter(this.pagerAdapter);
        this.mTab.setupWithViewPager(this.mPagerLibrary);
        // The first color is for unselected tabs, the second for the selected one.
        this.mTab.setTabTextColors(getResources().getColor(R.color.color_text_hint), getResources().getColor(R.color.color_text_tab));
        // space the tab views apart
        for (int i = 0; i < this.mTab.getTabCount(); i++) {
            // The tab views sit inside the TabLayout's first child, so index i there is tab i.
            // Margins are raw pixels, not dp.
            View tabView = ((ViewGroup) this.mTab.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            layoutParams.setMargins(10, 0, 10, 10);
            tabView.requestLayout();
        }
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
    }

    @OnClick
    public void onClick(View v) {
        // Only the back icon is bound to this handler, so other ids are ignored.
        if (v.getId() == R.id.ic_back) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onRelease() {

    }
}
