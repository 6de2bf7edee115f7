/*
 * Shows each Playlist as a grid card with its title, its song count and a cover taken from its
 * first song's artwork, and opens the detail screen when a card is clicked. The titles at
 * positions 0 and 1 come from string resources, not from the playlist, because PlaylistFragment
 * puts the favorite list first and the recently played list second. A click replaces the content
 * container with a DetailPlayListFragment and saves the clicked index under the key "playlist" in
 * the default SharedPreferences.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private Context context;
    private List<Playlist> playlists;

    public PlayListAdapter(Context context, List<Playlist> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    @Override
    public PlayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_album, parent, false);
        return new PlayListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlayListAdapter.ViewHolder vh, final int position) {
        Playlist playlist = playlists.get(position);
        // Working on a copy lets the recently played case reverse the order without touching the
        // playlist's own list.
        ArrayList<AudioEntity> songs = new ArrayList<>();
        // If getAudios() returns null, size() throws and the catch leaves the count text
        // unchanged. Songs then stays empty, so the placeholder icon is shown below.
        try {
            vh.mNumberSong.setText(playlist.getAudios().size() + " " + context.getResources().getString(R.string.songs));
            songs.clear();
            songs.addAll(playlist.getAudios());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Gán lại tên playlist
        if (position == 1) {
            vh.mTitle.setText(context.getString(R.string.recently_played));
            // Reversed so that the cover comes from the last entry: songs [A, B, C] give C's
            // artwork.
            Collections.reverse(songs);
        } else if (position == 0) {
            vh.mTitle.setText(context.getString(R.string.favorite_list));
        } else {
            vh.mTitle.setText(playlist.getName());
        }
        if (songs.size() > 0) {
            ImageLoader.loadImage(context,
                    songs.get(0).getArtwork(),
                    vh.mImage, 1);
        } else {
            vh.mImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_album));
        }
        vh.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // Context throws ClassCastException on click.
                UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(),
                        R.id.content_container, new DetailPlayListFragment(), "");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // position is the value captured when this card was bound, and commit writes it
                // synchronously before onClick returns.
                editor.putInt("playlist", position);
                editor.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * The fields are filled by ButterKnife.bind through the generated binder, using the ids in the
     * BindView annotations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item)
        RelativeLayout mItem;

        @BindView(R.id.tv_title)
        TextViewMedium mTitle;

        @BindView(R.id.tv_number_song_album)
        TextViewRegular mNumberSong;

        @BindView(R.id.image)
        ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
