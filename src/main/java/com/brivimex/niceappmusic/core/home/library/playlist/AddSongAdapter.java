/*
 * Drives the song-picking list: each row shows one AudioEntity's title, artist, album art and a
 * check box, and a tap on the row flips that song's selected flag. The adapter keeps its own list
 * of songs chosen in this session and adds or removes the tapped song to match the flag. After
 * every tap it passes that list to the SongSelectListener, and callers read the final choice
 * through getSelectedSongs.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import java.util.ArrayList;

public class AddSongAdapter extends RecyclerView.Adapter<AddSongAdapter.ViewHolder>{

    private Context context;
    private ArrayList<AudioEntity> songs;
    /**
     * Songs checked through this adapter, in tap order; it starts empty even if some entities
     * already report isSelected() as true.
     */
    private ArrayList<AudioEntity> selectedSongs;
    private SongSelectListener listener;


    public AddSongAdapter(Context context, ArrayList<AudioEntity> songs, SongSelectListener listener) {
        this.context = context;
        this.songs = songs;
        this.selectedSongs = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_add_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioEntity audio = songs.get(position);
        holder.mTitle.setText(audio.getTitle());
        holder.mArtist.setText(audio.getArtist());
        // The box only mirrors the selected flag, because taps are handled by the whole row below;
        // if the box took its own clicks, it could drift from the flag and the list.
        holder.mCheck.setClickable(false);
        holder.mCheck.setChecked(audio.isSelected());
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the entity, not on the recycled view, so a reused holder gets
                // the right check state when it is bound again.
                if (audio.isSelected()) {
                    audio.setSelected(false);
                    holder.mCheck.setChecked(false);
                    selectedSongs.remove(audio);
                } else {
                    audio.setSelected(true);
                    holder.mCheck.setChecked(true);
                    selectedSongs.add(audio);
                }
                // The listener receives the live list object itself, so any reference it keeps
                // also shows later taps.
                listener.onSelectionChanged(selectedSongs);
            }
        });
        ImageLoader.loadImage(context, audio.getAlbumArtPath(), holder.mImage, 0);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_song)
        RelativeLayout mItem;
        @BindView(R.id.tv_title)
        TextViewRegular mTitle;
        @BindView(R.id.tv_artist)
        TextViewRegular mArtist;
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.ic_check)
        CheckBox mCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface SongSelectListener {
        void onSelectionChanged(ArrayList<AudioEntity> audios);
    }

    public ArrayList<AudioEntity> getSelectedSongs() {
        return selectedSongs;
    }
}
