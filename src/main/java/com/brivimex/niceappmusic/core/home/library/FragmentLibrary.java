/*
 * Library screen: a tab row over a pager of four library lists. initViews builds the pager
 * adapter, links the tabs to it so their titles come from the adapter, then adds margins around
 * each tab view. onResume resets two MainActivity flags each time the screen shows, and the back
 * icon defers to the activity; the playback and media callbacks do nothing here.
 */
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

public class FragmentLibrary extends BaseFragment {
    @BindView(R.id.tab_fragment_local)
    TabLayout mTab;
    @BindView(R.id.pager_fragment_local)
    ViewPager mPagerLibrary;
    private LibraryPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void initViews() {
        // Initialised before the child pages exist, since the album page loads artwork through
        // ImageLoader.
        ImageLoader.init(this.context);
        this.pagerAdapter = new LibraryPagerAdapter(getFragmentManager(), this.context);
        this.mPagerLibrary.setAdapter(this.pagerAdapter);
        this.mTab.setupWithViewPager(this.mPagerLibrary);
        // The first color is for unselected tabs, the second for the selected one.
        this.mTab.setTabTextColors(getResources().getColor(R.color.color_text_hint), getResources().getColor(R.color.color_text_tab));
        // space the tab views apart
        for (int i = 0; i < this.mTab.getTabCount(); i++) {
            // Child 0 of a TabLayout is the strip holding one view per tab, so index i here is tab
            // i.
            View tabView = ((ViewGroup) this.mTab.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            // Margins are raw pixels, not dp, so the visible gap changes with screen density.
            layoutParams.setMargins(10, 0, 10, 10);
            tabView.requestLayout();
        }
    }

    @Override
    public void onMusicServiceConnected() {

    }

    @Override
    public void onMusicServiceDisconnected() {

    }

    @Override
    public void onMetaChanged() {

    }

    @Override
    public void onQueueChanged() {

    }

    @Override
    public void onMediaStoreChanged() {

    }

    @Override
    public void onResume() {
        // getActivity must return a MainActivity here, or the casts that follow throw
        // ClassCastException.
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
    }

    @OnClick(R.id.ic_back)
    public void onClick(View v) {
        // Only the back icon is bound to this method, so any other id is ignored.
        if (v.getId() == R.id.ic_back) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPlayStateChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }
}
