/*
 * Shows albums as grid cells of title, song count and cover art. Each cell tap swaps the content
 * container to a new DetailAlbumFragment and writes the tapped album as JSON into the default
 * shared preferences under the key "album". The adapter keeps and reads the list it was given
 * without copying it, so the caller owns that list.
 */
package com.brivimex.niceappmusic.core.home.library.album;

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

import com.google.gson.Gson;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    /**
     * Must be an AppCompatActivity, because the click handler casts it to reach the support
     * fragment manager.
     */
    private Context context;
    private ArrayList<AlbumEntity> albums;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.item)
        RelativeLayout mItem;
        @BindView(R.id.tv_number_song_album)
        TextViewRegular mNumberSong;
        @BindView(R.id.tv_title)
        TextViewMedium mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public AlbumAdapter(Context context, ArrayList<AlbumEntity> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumEntity album = this.albums.get(position);
        holder.mTitle.setText(album.getTitle());
        // The count, a space, then the localized word: 12 songs gives "12 " followed by the songs
        // string.
        holder.mNumberSong.setText(album.getNumberOfSongs() + " " + this.context.getResources().getString(R.string.songs));
        ImageLoader.loadImage(this.context, album.getAlbumArt(), holder.mImage, 1);
        // A fresh listener replaces the old one on every bind, so a recycled row always opens the
        // album now at its position.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty string is passed as the fragment tag.
                UiHelper.getInstance().replaceFragment(((AppCompatActivity) AlbumAdapter.this.context).getSupportFragmentManager(), R.id.content_container, new DetailAlbumFragment(), "");
                // the detail screen reads the selected album from the preferences
                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(AlbumAdapter.this.context).edit();
                prefsEditor.putString("album", new Gson().toJson(album));
                // commit writes synchronously and returns only once the value is stored.
                prefsEditor.commit();
            }
        });
    }
}
