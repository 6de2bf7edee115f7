/*
 * Supplies the four search-result tabs: each position creates its server fragment on first request
 * and returns that cached instance afterwards. getPageTitle reads each tab's title from string
 * resources. SearchFragment builds one of these for every search and attaches it to its ViewPager.
 */
package com.brivimex.niceappmusic.core.home.search;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.home.search.server.Server1Fragment;
import com.brivimex.niceappmusic.core.home.search.server.Server2Fragment;
import com.brivimex.niceappmusic.core.home.search.server.Server3Fragment;
import com.brivimex.niceappmusic.core.home.search.server.Server4Fragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {



    private Server1Fragment server1Fragment;
    private Server2Fragment server2Fragment;
    private Server3Fragment server3Fragment;
    private Server4Fragment server4Fragment;

    private Context context;

    public SearchPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Case 0 shares its branch with default, so any position outside 1 to 3 returns the first
        // server fragment.
        switch (position) {
            case 0:
            default:
                if (server1Fragment == null) {
                    server1Fragment = Server1Fragment.newInstance();
                }
                return server1Fragment;
            case 1:
                if (server2Fragment == null) {
                    server2Fragment = Server2Fragment.newInstance();
                }
                return server2Fragment;
            case 2:
                if (server3Fragment == null) {
                    server3Fragment = Server3Fragment.newInstance();
                }
                return server3Fragment;
            case 3:
                if (server4Fragment == null) {
                    server4Fragment = Server4Fragment.newInstance();
                }
                return server4Fragment;
        }
    }

    @Override
    public int getCount() {
        // Fixed at 4, matching the four cases in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for any position outside 0 to 3.
        switch (position) {
            case 0:
                return  context.getResources().getString(R.string.server1);
            case 1:
                return  context.getResources().getString(R.string.server2);
            case 2:
                return  context.getResources().getString(R.string.server3);
            case 3:
                return  context.getResources().getString(R.string.server4);
        }
        return null;
    }
}
