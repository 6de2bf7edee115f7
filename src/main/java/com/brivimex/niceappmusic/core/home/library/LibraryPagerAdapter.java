/*
 * Supplies the library pager's four pages and their tab titles: position 0 songs, 1 playlists, 2
 * albums, 3 artists. getItem and getPageTitle must keep the same position order and getCount must
 * match the number of cases, or a tab title sits over the wrong list.
 */
package com.brivimex.niceappmusic.core.home.library;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.home.library.album.AlbumFragment;
import com.brivimex.niceappmusic.core.home.library.artist.ArtistFragment;
import com.brivimex.niceappmusic.core.home.library.playlist.PlaylistFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongFragment;

/**
 * As a state adapter it lets off-screen pages be destroyed with their saved state, and getItem is
 * called again for a fresh fragment when a page returns.
 */
public class LibraryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Used only to read the tab title strings.
     */
    private Context context;

    public LibraryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SongFragment.newInstance();
            case 1:
                return PlaylistFragment.newInstance();
            case 2:
                return AlbumFragment.newInstance();
            case 3:
                return ArtistFragment.newInstance();
            // Not reached while getCount is 4; any other position falls back to the songs page.
            default:
                return SongFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.context.getResources().getString(R.string.song);
            case 1:
                return this.context.getResources().getString(R.string.playlist);
            case 2:
                return this.context.getResources().getString(R.string.album);
            case 3:
                return this.context.getResources().getString(R.string.artists);
            default:
                // Positions outside 0 to 3 get no title.
                return null;
        }
    }
}
