/*
 * Keeps the user's playlists in one shared static list and mirrors it into ObjectStorage. Storage
 * holds an array of playlist UUIDs under the key_playlists key, plus one object per playlist in a
 * file named "playlist_<uuid>". loadPlaylists fills the list from storage; create, rename and
 * delete then change the list and rewrite the id array and the affected file. Favorites and
 * recently played are separate Playlist objects under their own keys, read from storage on each
 * call rather than kept in the list. The dialog methods collect the user's choice and pass it to
 * addSongToPlaylist or createPlaylist.
 */
package com.brivimex.niceappmusic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.model.event.PlaylistUpdateEvent;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.entity.MediaObject;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlaylistManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PlaylistManager instance;

    /**
     * Static, so every caller shares this one list. It stays null until loadPlaylists or
     * getPlaylists creates it, and methods such as showAddToPlaylistDialog, renamePlaylist and
     * createPlaylist read it without that check.
     */
    private static ArrayList<Playlist> playlists;

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    /**
     * Rebuilds the list from storage: it reads the stored UUID array, then loads each
     * "playlist_<uuid>" file in array order. A file that fails to load is deleted. If any file was
     * dropped, the id array is rewritten from the playlists that loaded, so with ids [a, b, c] and
     * b unreadable the stored array becomes [a, c]. With no stored array the list is left empty.
     */
    public void loadPlaylists(Context context) {
        if (playlists == null) {
            playlists = new ArrayList<>();
        }
        // Clearing first makes a repeated call replace the contents rather than append to them.
        playlists.clear();

        UUID[] allPlaylists =
                (UUID[])
                        ObjectStorage.loadObject(
                                context.getApplicationContext()
                                        .getString(R.string.key_playlists), context.getApplicationContext()
                        );
        if (allPlaylists == null) {
            return;
        }

        int len = allPlaylists.length;
        for (int i = 0; i < len; i++) {

            String filename = String.format("playlist_%s", allPlaylists[i].toString());
            try {
                Playlist playlist = (Playlist) ObjectStorage.loadObject(filename, context.getApplicationContext());
                // loadObject gives null for a file it can't read: the catch drops that file.
                if (playlist != null) playlists.add(playlist);
                else throw new IOException("unreadable " + filename);

            } catch (Exception e) {
                // Deleting the file that failed, together with dropping its id below, stops it
                // from being tried again on the next load.
                final File playlistFile = new File(context.getFilesDir(), filename);
                playlistFile.delete();
            }
        }
        // The ids of dropped files leave the stored list.
        if (playlists.size() < len) {
            UUID[] ids = new UUID[playlists.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = playlists.get(i).id;
            ObjectStorage.saveObject(context.getString(R.string.key_playlists), context.getApplicationContext(), ids);
        }
    }

    /**
     * Returns the shared list itself, so changes a caller makes to it change the manager's state
     * directly.
     */
    public List<Playlist> getPlaylists() {
        if (playlists == null) {
            playlists = new ArrayList<>();
        }
        return playlists;
    }

    /**
     * Lists every playlist name, then a final "create playlist" row. Choosing a row below the
     * playlist count adds the song to that playlist with the duplicate check on. Choosing the last
     * row opens the new-playlist dialog with the song as its only item.
     */
    public void showAddToPlaylistDialog(AudioEntity audio, Context context) {
        String[] items = new String[playlists.size()];
        int count = 0;
        for (Playlist playlist : playlists) {
            if (playlist != null) {
                items[count] = playlist.getName();
                count++;
            }
        }

        MaterialSimpleListAdapter adapter =
                new MaterialSimpleListAdapter(
                        new MaterialSimpleListAdapter.Callback() {
                            @Override
                            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                                // With three playlists, indices 0 to 2 are playlists and index 3
                                // is the create row.
                                if (index < items.length) {
                                    addSongToPlaylist(audio, playlists.get(index),context, true);
                                } else {
                                    List<MediaObject> songs = new ArrayList<>();
                                    songs.add(audio);
                                    showNewPlaylistDialog(songs, context, null);
                                }
                                dialog.dismiss();
                            }
                        });

        for (String item : items) {
            adapter.add(new MaterialSimpleListItem.Builder(context).content(item).backgroundColor(-1).build());
        }

        adapter.add(
                new MaterialSimpleListItem.Builder(context)
                        .content("" + context.getString(R.string.create_playlist))
                        .iconPaddingDp(8)
                        .build()
        );
        new MaterialDialog.Builder(context)
                .theme(null)
                .title( context.getString(R.string.add_to_playlist))

                .adapter(adapter, null)
                .build()
                .show();
    }

    /**
     * Adds a copy of the song with a fresh random id, then saves the playlist file and notifies
     * the player. When checkExisting is true and a matching entry exists, it shows a toast and
     * returns false. In every other case it returns true, including when cloning fails and nothing
     * is added.
     */
    public boolean addSongToPlaylist(MediaObject song, Playlist playlist ,Context context, boolean checkExisting) {
        try {
            // Cloning lets the playlist entry get its own id without changing the caller's object.
            MediaObject newSong = (MediaObject) song.clone();
            newSong.setId(UUID.randomUUID().toString());
            if (checkExisting) {
                boolean isExisted = false;
                for (int i = 0; i < playlist.getItems().size(); i++) {
                    // Copies carry ids of their own, so the file path tells the same song.
                    if (playlist.getItems().get(i).matches((AudioEntity) song, true)) isExisted = true;
                }
                if (isExisted) {
                    Toast.makeText(
                            context, context.getString(R.string.existed_in_playlist) + " "
                                    + playlist.getName(),
                            Toast.LENGTH_SHORT
                    ).show();
                    return false;
                } else {
                    UiHelper.getInstance().showToast(context,context.getString(R.string.add_songs_success));
                }
            }

            playlist.getItems().add(newSong);
            savePlaylist(playlist, context);
            MusicPlayer.notifyChange();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Overwrites the "playlist_<uuid>" file, so playlist.id must be set because the filename is
     * built from it.
     */
    public void savePlaylist(Playlist playlist, Context context) {
        String filename = String.format("playlist_%s", playlist.id.toString());
        ObjectStorage.saveObject(filename, context.getApplicationContext(), playlist);
    }

    /**
     * The index comes from a list whose first two positions are not playlists, so index 2 names
     * playlists[0]. The method renames in memory, gives an id to any playlist lacking one,
     * rewrites the id array, then saves the renamed playlist's file.
     */
    public void renamePlaylist(String name, int index, Context context) {
        index = index - 2;
        playlists.get(index).setName(name);
        UUID[] ids = new UUID[playlists.size()];
        int i = 0;

        for (Playlist playlist : playlists) {
            if (playlist.id == null) {
                playlist.id = UUID.randomUUID();
            }
            ids[i] = playlist.id;
            i++;
        }
        UiHelper.getInstance().showToast(context, context.getString(R.string.rename_playlist_successfully));
        ObjectStorage.saveObject(context.getString(R.string.key_playlists), context.getApplicationContext(), ids);
        PlaylistManager.getInstance().savePlaylist(playlists.get(index),context);
    }

    /**
     * Uses the same offset as renamePlaylist, so index 3 deletes playlists[1]. The file is deleted
     * before the entry leaves the list, because its name comes from that entry's id. The id array
     * is then rewritten without it.
     */
    public void deletePlaylist(int index, Context context) {

        index = index - 2;
        String fileName = String.format("playlist_%s", playlists.get(index).id.toString());

        final File playlistFile = new File(context.getFilesDir(), fileName);
        playlistFile.delete();

        playlists.remove(index);

        UUID[] ids = new UUID[playlists.size()];
        int i = 0;
        for (Playlist playlist : playlists) {
            if (playlist.id == null) {
                playlist.id = UUID.randomUUID();
            }
            ids[i] = playlist.id;

            i++;
        }

        ObjectStorage.saveObject(context.getString(R.string.key_playlists), context.getApplicationContext(), ids);
    }

    /**
     * Builds a playlist with the given name and songs (none when songs is null or empty) and
     * appends it to the shared list. It then persists it, shows a toast and posts a
     * PlaylistUpdateEvent for subscribers.
     */
    public void createPlaylist(String name, List<MediaObject> songs, Context context) {
        Playlist newPlaylist = new Playlist();
        newPlaylist.setName(name);

        if (songs != null && songs.size() != 0) {
            // Adds the caller's song objects as they are, whereas addSongToPlaylist adds clones
            // with new ids.
            newPlaylist.getItems().addAll(songs);
        }

        // The add must come before persistNewPlaylist. That method builds the id array from the
        // list and assigns an id to any playlist lacking one, and savePlaylist then uses that id
        // for the filename.
        playlists.add(newPlaylist);
        persistNewPlaylist(newPlaylist, context);
        UiHelper.getInstance().showToast(context, context.getString(R.string.create_playlist_success));
        EventBus.getDefault().post(new PlaylistUpdateEvent());
    }

    /**
     * Returns the stored favorites playlist, creating and saving an empty one with a random id the
     * first time. When it exists, storage is read a second time for the return value. Changes a
     * caller makes persist only once saved back under key_favorite_playlist.
     */
    public Playlist getFavoritePlaylist(Context context) {
        if(ObjectStorage.loadObject(context.getResources().getString(R.string.key_favorite_playlist),context.getApplicationContext()) == null){
            Playlist favorites = new Playlist();
            favorites.id = UUID.randomUUID();
            ObjectStorage.saveObject(context.getString(R.string.key_favorite_playlist),context.getApplicationContext(),favorites);
            return  favorites;
        }
        else
        return (Playlist) ObjectStorage.loadObject(context.getResources().getString(R.string.key_favorite_playlist),context.getApplicationContext());
    }

    /**
     * Follows the same pattern as getFavoritePlaylist, under the key_recently_played key.
     */
    public Playlist getRecentlyPlayedPlaylist(Context context) {
        if(ObjectStorage.loadObject(context.getResources().getString(R.string.key_recently_played),context.getApplicationContext()) == null){
            Playlist recentlyPlayed = new Playlist();
            recentlyPlayed.id = UUID.randomUUID();
            ObjectStorage.saveObject(context.getString(R.string.key_recently_played),context.getApplicationContext(),recentlyPlayed);
            return  recentlyPlayed;
        }
        else
        return (Playlist) ObjectStorage.loadObject(context.getResources().getString(R.string.key_recently_played),context.getApplicationContext());
    }

    /**
     * Matches on each entry's id, not on the file path that addSongToPlaylist compares.
     */
    public boolean isInFavorites(AudioEntity audio, Context context) {
        Playlist playlist = PlaylistManager.getInstance().getFavoritePlaylist(context);
        for(int i=0; i < playlist.getItems().size(); i++){
            if (playlist.getItems().get(i).getId().equals(audio.getId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the getAudios() entries of each shared playlist by id. A playlist is appended once for
     * each matching entry, so a song held twice in one playlist puts that playlist in the result
     * twice.
     */
    public ArrayList<Playlist> getPlaylistsContaining(AudioEntity audio, Context context) {
        ArrayList<Playlist> containPlaylist = new ArrayList<>();

        for(int i=0; i < PlaylistManager.getInstance().getPlaylists().size(); i++){
            for(int j=0; j < PlaylistManager.getInstance().getPlaylists().get(i).getAudios().size(); j++){
                if (audio.getId().equals(PlaylistManager.getInstance().getPlaylists().get(i).getAudios().get(j).getId())){
                    containPlaylist.add(PlaylistManager.getInstance().getPlaylists().get(i));
                }
            }
        }
        return containPlaylist;
    }

    /**
     * Loads favorites and, when checkExisting is true, rejects a song whose id is already present
     * with a toast. Otherwise it sends an update broadcast, appends the song and saves the
     * playlist back under key_favorite_playlist. With checkExisting false, the song is appended
     * even if already present.
     */
    public void addToFavorites(AudioEntity audio, Context context, boolean checkExisting) {
        Playlist favPlaylist = PlaylistManager.getInstance().getFavoritePlaylist(context);
        if (checkExisting) {
            boolean isExisted = false;
            for (int i = 0; i < favPlaylist.getItems().size(); i++) {
                if (favPlaylist.getItems().get(i).getId().equals(audio.getId()))
                    isExisted = true;
            }
            if (isExisted) {
                Toast.makeText(
                        context,
                        context.getString(R.string.eixisted_in_favorive),
                        Toast.LENGTH_SHORT
                ).show();
                return;
            } else {
                UiHelper.getInstance().showToast(context, context.getString(R.string.add_song_to_favorite_success));
            }
        }

        context.sendBroadcast(new Intent("com.msappops.phonographapp.update_br"));
        favPlaylist.addAudio(audio);
        ObjectStorage.saveObject(context.getString(R.string.key_favorite_playlist),context.getApplicationContext(), favPlaylist);
    }

    /**
     * Appends the song unless an entry with the same id is already there; in that case the list
     * and its order stay unchanged. It then notifies the player and saves. Any exception is
     * printed and ignored.
     */
    public void addToRecentlyPlayed(AudioEntity audio, Context context) {
        try {
            Playlist recentlyPlayed = PlaylistManager.getInstance().getRecentlyPlayedPlaylist(context);

            for(int i=0; i < recentlyPlayed.getItems().size(); i++){
                if(recentlyPlayed.getItems().get(i).getId().equals(audio.getId())) return;
            }

            recentlyPlayed.addAudio(audio);
            MusicPlayer.notifyChange();
            ObjectStorage.saveObject(context.getString(R.string.key_recently_played),context.getApplicationContext(), recentlyPlayed);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeFromRecentlyPlayed(AudioEntity audio, Context context) {
        try {
            Playlist recentlyPlayed = PlaylistManager.getInstance().getRecentlyPlayedPlaylist(context);

            // Walking from the end keeps the indices still to be visited valid when an entry is
            // removed, so adjacent duplicates are all caught.
            for(int i=recentlyPlayed.getItems().size() - 1; i > -1; i--){
                if(recentlyPlayed.getItems().get(i).getId().equals(audio.getId())) recentlyPlayed.getItems().remove(i);
            }

            MusicPlayer.notifyChange();
            ObjectStorage.saveObject(context.getString(R.string.key_recently_played),context.getApplicationContext(), recentlyPlayed);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes every entry with the song's id, walking backwards for the same reason as
     * removeFromRecentlyPlayed. It then broadcasts the update and saves favorites.
     */
    public void removeFromFavorites(AudioEntity audio, Context context) {
        Playlist favPlaylist = PlaylistManager.getInstance().getFavoritePlaylist(context);
        for(int i=favPlaylist.getItems().size() - 1; i > -1; i--){
            if(favPlaylist.getItems().get(i).getId().equals(audio.getId())) favPlaylist.getItems().remove(i);
        }
        context.sendBroadcast(new Intent("com.msappops.phonographapp.update_br"));
        ObjectStorage.saveObject(context.getString(R.string.key_favorite_playlist),context.getApplicationContext(), favPlaylist);
    }

    public void removeFromPlaylist(Playlist playlist, AudioEntity audio, Context context) {
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        for(int i=playlist.getItems().size() - 1; i > -1; i--){
            if(playlist.getItems().get(i).matches(audio,false)) playlist.getItems().remove(i);
        }
        PlaylistManager.getInstance().savePlaylist(playlist,context);
    }

    // Saves the id list of all playlists, then the new playlist itself
    private void persistNewPlaylist(Playlist newPlaylist, Context context) {

        // Any playlist still without an id gets a random one here, before its id is written.
        UUID[] ids = new UUID[playlists.size()];
        int i = 0;

        for (Playlist playlist : playlists) {
            if (playlist.id == null) playlist.id = UUID.randomUUID();
            ids[i] = playlist.id;
            i++;
        }

        ObjectStorage.saveObject(context.getString(R.string.key_playlists), context.getApplicationContext(), ids);
        savePlaylist(newPlaylist,context);
    }

    /**
     * Shows a dialog asking for a playlist name. On OK it creates a playlist holding songs under a
     * unique name and hides selectAction if one was given.
     */
    public void showNewPlaylistDialog(
            final List<MediaObject> songs, Context context, final TextView selectAction) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_dialog_new_playlist,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final EditText playlistName = layout.findViewById(R.id.new_name);
        TextViewMedium ok = layout.findViewById(R.id.txt_ok);
        TextViewMedium cancel = layout.findViewById(R.id.txt_cancel);

        final InputMethodManager inputMgr =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 100 ms delay lets the dialog reach the screen before the field takes focus and the
        // keyboard is raised.
        playlistName.postDelayed(new Runnable() {
            @Override
            public void run() {
                playlistName.requestFocus();
                inputMgr.showSoftInput(playlistName, 0);
            }
        }, 100);

        builder.setView(layout);
        // Cancelling the dialog, including through dialog.cancel() from either button, hides the
        // keyboard.
        builder.setOnCancelListener(dialogInterface -> inputMgr.hideSoftInputFromWindow(playlistName.getWindowToken(), 0));

        final AlertDialog dialog = builder.create();
        dialog.show();

        ok.setOnClickListener(view -> {
            String newName = playlistName.getText().toString();
            // An empty field falls back to the my_playlist string, made unique the same way as a
            // typed name.
            if (TextUtils.isEmpty(newName)) {
                newName =
                        uniqueName(
                                context.getString(R.string.my_playlist), context.getString(R.string.my_playlist),
                                0
                        );
            } else {
                newName = uniqueName(newName, newName, 0);
            }

            createPlaylist(newName, songs, context);
            if (selectAction != null) selectAction.setVisibility(View.GONE);
            MusicPlayer.notifyChange();
            dialog.cancel();
        });
        cancel.setOnClickListener(view -> dialog.cancel());
        builder.setOnCancelListener(dialogInterface -> inputMgr.hideSoftInputFromWindow(playlistName.getWindowToken(), 0));
    }

    /**
     * Returns desiredName if no playlist has that exact name; otherwise it tries baseName(1),
     * baseName(2) and so on, recursively, until one is free. Example: with "Mix" and "Mix(1)"
     * taken, the call moves to i=1 with "Mix(1)", which is taken. It then moves to i=2 with
     * "Mix(2)", which is free, and returns "Mix(2)".
     */
    public String uniqueName(String desiredName, String baseName, int i) {

        if (playlistExists(desiredName)) {
            DebugLog.log("CHECK EXITES ",desiredName+"existed");
            desiredName = String.format("%s(%d)", baseName, ++i);
            return uniqueName(desiredName, baseName, i);
        } else if (i == 0) {
            return desiredName;
        } else {
            desiredName = String.format("%s(%d)", baseName, i);
        }

        return desiredName;
    }

    /**
     * Makes an exact, case-sensitive comparison against every name in the shared list.
     */
    private boolean playlistExists(String playlistName) {
        for (int i = 0; i < PlaylistManager.getInstance().getPlaylists().size(); i++) {
            if (PlaylistManager.getInstance().getPlaylists().get(i).getName().equals(playlistName)) {
                return true;
            }
        }
        return false;
    }
}
