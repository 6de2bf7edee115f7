/*
 * Shows a caller-owned list of songs, plus any native ad wrapper mixed in, as RecyclerView rows.
 * Song rows show the title, artist, length and artwork, and highlight the song MusicPlayer reports
 * as current. Tapping a row hands a song list to MusicPlayer. The more button opens a bottom sheet
 * whose actions depend on the list type. Each removal or deletion first updates the backing store
 * (playlist, favorites, queue or file), then removes the row from the shared list and redraws
 * everything.
 */
package com.brivimex.niceappmusic.core.home.library.songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.common.NativeAdViewHolder;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.MusicUtils;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.brivimex.niceappmusic.util.ShareHelper;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import java.io.File;
import java.util.ArrayList;

/**
 * Song rows, with at most one native ad row among them. The type says which list is shown and so
 * what the row menu offers: 0 all songs, 1 a user playlist, 2 favorites, 3 the play queue,
 * 4 downloads, 5 an album, an artist or recently played, 6 local search results.
 */
public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only types 0 to 3 get named constants. Types 4 to 6 fall into the library branch of
     * showMenu: removal is hidden and file deletion is offered.
     */
    private static final int TYPE_ALL_SONGS = 0;
    private static final int TYPE_PLAYLIST = 1;
    private static final int TYPE_FAVORITES = 2;
    private static final int TYPE_QUEUE = 3;

    private Context context;
    /**
     * The elements may only be AudioEntity or NativeAdWrapper. Any other element is typed as a
     * song row and fails the AudioEntity cast in onBindViewHolder.
     */
    private ArrayList<Object> items;
    private int type;

    public SongAdapter(Context context, ArrayList<Object> items, int type) {
        this.context = context;
        // The list is held, not copied: callers sort and insert the ad row through getItems().
        this.items = items;
        this.type = type;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    /**
     * Shows the given songs instead of the current items.
     */
    public void updateData(ArrayList<AudioEntity> songs) {
        // The list cleared here is the caller's own, so their list changes as well, and any ad row
        // in it is dropped.
        items.clear();
        items.addAll(songs);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, e.g. to move the playing mark.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The same redraw, under the name the local search screen uses.
     */
    public void reset() {
        refresh();
    }

    // 1000 = native ad, 1002 = song
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NativeAdWrapper) {
            return 1000;
        }
        return 1002;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1000 gets the song layout, matching the two values
        // getItemViewType returns.
        if (viewType == 1000) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_song, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad is bound with the context cast to Activity, so a list holding an ad row needs an
        // adapter built with an Activity.
        if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).bindAd(((NativeAdWrapper) items.get(position)).getAd(), (Activity) context);
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        // getItemViewType gives song holders only to positions whose element is not an ad wrapper,
        // so this cast holds under the list rule above.
        final AudioEntity audio = (AudioEntity) items.get(position);
        viewHolder.mTitle.setText(audio.getTitle());
        viewHolder.mArtist.setText(audio.getArtist());
        // The loaders store the length already formatted by MusicUtils.formatDuration; online
        // songs have none and show no time.
        if (TextUtils.isEmpty(audio.getDurationText())) {
            viewHolder.mTime.setVisibility(View.GONE);
        } else {
            viewHolder.mTime.setVisibility(View.VISIBLE);
            viewHolder.mTime.setText(audio.getDurationText());
        }
        // Recycled holders keep their old colours, so both cases set them.
        if (audio.getId() != null && audio.getId().equals(MusicPlayer.getCurrentAudio().getId())) {
            viewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.color_text_title_playing));
            viewHolder.mArtist.setTextColor(context.getResources().getColor(R.color.color_text_artist_playing));
        } else {
            viewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.color_text_title));
            viewHolder.mArtist.setTextColor(context.getResources().getColor(R.color.color_text_artist));
        }
        ImageLoader.load(context, audio.getArtwork(), viewHolder.mImage, 0);
        // Both listeners are set again on every bind, so a recycled holder acts on the song now at
        // its position, not the one it showed before.
        viewHolder.mItem.setOnClickListener(view -> playFrom(audio));
        viewHolder.mMore.setOnClickListener(view -> showMenu(audio));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A queue row jumps to that song in the queue; any other row plays this list's songs (the ad
     * row left out) from the tapped one.
     */
    private void playFrom(AudioEntity audio) {
        // MusicPlayer.play(audio) looks the song up by id in the service's current queue. The
        // queue is not rebuilt, so its shuffled order and other songs stay as they are.
        if (type == TYPE_QUEUE) {
            MusicPlayer.play(audio);
            return;
        }
        // The index is taken in the filtered list. For example, with items [A, ad, B], tapping B
        // is position 2 in items but index 1 in songs, and 1 is what the player needs.
        ArrayList<AudioEntity> songs = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof AudioEntity) {
                songs.add((AudioEntity) item);
            }
        }
        MusicPlayer.play(songs, songs.indexOf(audio), true);
    }

    /**
     * Playlist, favorites and queue rows can be removed from their list; library rows can have
     * their file deleted. Favorites and share need a song on the device.
     */
    private void showMenu(AudioEntity audio) {
        BottomSheetDialog menuSheet = new BottomSheetDialog(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.layout_sheet_menu_song, null);
        View addToPlaylist = menuView.findViewById(R.id.add_to_playlist);
        View favorite = menuView.findViewById(R.id.favorite);
        ImageView favoriteIcon = menuView.findViewById(R.id.ic_favorite);
        View share = menuView.findViewById(R.id.share);
        View remove = menuView.findViewById(R.id.remove_song);
        View delete = menuView.findViewById(R.id.delete_song);
        // Playlist, favorites and queue rows get Remove; every other type gets Delete instead, and
        // neither type gets both.
        boolean inList = type == TYPE_PLAYLIST || type == TYPE_FAVORITES || type == TYPE_QUEUE;
        boolean online = audio.getOnlineLink() != null;
        // This is read once when the sheet opens; the favorite click acts on this snapshot,
        // choosing whether to remove or add.
        boolean isFavorite = PlaylistManager.getInstance().isInFavorites(audio, context);

        // In the favorites list the Remove entry already takes a song out of favorites, so the
        // toggle is hidden there.
        favorite.setVisibility(online || type == TYPE_FAVORITES ? View.GONE : View.VISIBLE);
        favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_un_favorite);
        share.setVisibility(online ? View.GONE : View.VISIBLE);
        remove.setVisibility(inList ? View.VISIBLE : View.GONE);
        delete.setVisibility(inList ? View.GONE : View.VISIBLE);

        addToPlaylist.setOnClickListener(view -> {
            menuSheet.dismiss();
            PlaylistManager.getInstance().showAddToPlaylistDialog(audio, context);
        });
        favorite.setOnClickListener(view -> {
            menuSheet.dismiss();
            if (isFavorite) {
                PlaylistManager.getInstance().removeFromFavorites(audio, context);
                UiHelper.getInstance().showToast(context, context.getString(R.string.delete_song_from_favorite_success));
            } else {
                PlaylistManager.getInstance().addToFavorites(audio, context, true);
            }
        });
        share.setOnClickListener(view -> {
            menuSheet.dismiss();
            // Share uses the local path; it is hidden for songs with an online link.
            new ShareHelper(context).shareFile(new File(audio.getPath()));
        });
        remove.setOnClickListener(view -> {
            menuSheet.dismiss();
            removeFromList(audio);
        });
        delete.setOnClickListener(view -> {
            menuSheet.dismiss();
            showDeleteDialog(audio);
        });
        menuSheet.setContentView(menuView);
        menuSheet.show();
    }

    private void removeFromList(AudioEntity audio) {
        switch (type) {
            case TYPE_PLAYLIST: {
                // DetailPlayListFragment keeps the shown playlist's index under "playlist": 0 and 1
                // are favorites and recently played, the user playlists follow.
                int index = PreferenceManager.getDefaultSharedPreferences(context).getInt("playlist", -1) - 2;
                Playlist playlist = PlaylistManager.getInstance().getPlaylists().get(index);
                PlaylistManager.getInstance().removeFromPlaylist(playlist, audio, context);
                // The change is announced by broadcast after the playlist has been updated.
                context.sendBroadcast(new Intent("com.msappops.phonographapp.update_br"));
                break;
            }
            case TYPE_FAVORITES:
                PlaylistManager.getInstance().removeFromFavorites(audio, context);
                UiHelper.getInstance().showToast(context, context.getString(R.string.delete_song_from_favorite_success));
                break;
            // The service drops every queued entry with this id and stops playback if it was the
            // current song.
            case TYPE_QUEUE:
                MusicPlayer.removeAudio(audio);
                break;
        }
        // Reached only from the Remove entry, so only for types 1 to 3. ArrayList.remove(Object)
        // drops just the first entry equal to the song.
        items.remove(audio);
        notifyDataSetChanged();
    }

    /**
     * Asks first, then deletes the file and its MediaStore row.
     */
    private void showDeleteDialog(AudioEntity audio) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_delete, null);
        TextViewRegular text = dialogView.findViewById(R.id.tv_text);
        TextViewMedium okButton = dialogView.findViewById(R.id.txt_ok);
        TextViewMedium cancelButton = dialogView.findViewById(R.id.txt_cancel);
        text.setText(context.getString(R.string.do_you_want_delete_this_song) + " " + audio.getTitle() + " ?");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        cancelButton.setOnClickListener(view -> dialog.cancel());
        okButton.setOnClickListener(view -> {
            dialog.cancel();
            ArrayList<AudioEntity> songs = new ArrayList<>();
            songs.add(audio);
            // deleteSongs takes a list, so the single song is wrapped in a one-element list.
            MusicUtils.deleteSongs(context, songs);
            // The row leaves the shown list only after the deletion call returns, and the whole
            // list is then redrawn.
            items.remove(audio);
            notifyDataSetChanged();
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_song)
        RelativeLayout mItem;
        @BindView(R.id.tv_title)
        TextViewRegular mTitle;
        @BindView(R.id.tv_artist)
        TextViewRegular mArtist;
        @BindView(R.id.tv_time)
        TextViewRegular mTime;
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.ic_more)
        ImageView mMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // The Unbinder returned by bind is not kept, so these fields stay bound for the
            // holder's whole life.
            ButterKnife.bind(this, itemView);
        }
    }
}
