/*
 * Lists artists using the song row layout. Each row shows the name, a song-count line and the
 * artist image. Tapping a row swaps the content container to DetailArtistFragment and stores the
 * tapped artist as JSON under the "artist" preference key. The detail screen reads that key back
 * in its initViews. The nested ViewHolder binds the row views and hides the two it never fills.
 */
package com.brivimex.niceappmusic.core.home.library.artist;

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
import com.brivimex.niceappmusic.core.entity.ArtistEntity;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so the list must
     * not change size without the adapter being notified.
     */
    private ArrayList<ArtistEntity> artists;

    public ArtistAdapter(Context context, ArrayList<ArtistEntity> artists) {
        this.context = context;
        this.artists = artists;
    }



    @Override
    public ArtistAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_song, viewGroup, false);
        return new ArtistAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ArtistAdapter.ViewHolder holder, int position) {
        final ArtistEntity artist = artists.get(position);

        holder.mTitle.setText(artist.getName());
        // The count and the localized songs string are joined with one space, so an artist with 12
        // songs shows "12 " followed by that string.
        holder.mNumberSong.setText(artist.getNumberOfSongs() + " " + context.getResources().getString(R.string.songs));

        ImageLoader.loadImage(context, artist.getImage().getUrl(), holder.mImage, 0);

        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // Context throws ClassCastException when a row is tapped.
                UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(),
                        R.id.content_container, new DetailArtistFragment(),"");

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = pref.edit();

                // Gson serializes the whole entity, including its song list, because
                // DetailArtistFragment rebuilds the artist from this string alone.
                String json = new Gson().toJson(artist);
                editor.putString("artist", json);
                // commit() writes synchronously, so the key holds this artist by the time onClick
                // returns.
                editor.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_song)
        RelativeLayout mItem;

        @BindView(R.id.tv_title)
        TextViewRegular mTitle;

        @BindView(R.id.tv_artist)
        TextViewRegular mNumberSong;

        @BindView(R.id.image)
        ImageView mImage;

        @BindView(R.id.ic_more)
        ImageView mMore;

        @BindView(R.id.tv_time)
        TextViewRegular mTime;



        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Artist rows show only title, count and image, so the more icon and the time text are
            // hidden once per holder. Recycled holders keep that state.
            mMore.setVisibility(View.GONE);
            mTime.setVisibility(View.GONE);
        }
    }
}
