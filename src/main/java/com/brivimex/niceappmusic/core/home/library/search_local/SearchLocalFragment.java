/*
 * Searches, by title, a song list passed in through the arguments. initViews shows the whole list
 * through a SongAdapter, opens the keyboard on the search field after 100 ms and installs a
 * watcher that runs filterSongs on every edit. filterSongs replaces the adapter's data with the
 * matches and toggles the no-result label. The clear button shows only while the field has text,
 * and playback or track changes reset the adapter and hide the keyboard.
 */
package com.brivimex.niceappmusic.core.home.library.search_local;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.home.library.songs.SongAdapter;
import com.brivimex.niceappmusic.core.main.MainActivity;

import java.util.ArrayList;

public class SearchLocalFragment extends BaseFragment {

    @BindView(R.id.ic_back)
    ImageView mBack;

    @BindView(R.id.ic_exit)
    ImageView mExit;

    @BindView(R.id.rcSearchResult)
    RecyclerView mSearchResult;

    @BindView(R.id.edt_search)
    EditText mEdtSearch;

    @BindView(R.id.txtNoResult)
    TextView txtNoResult;

    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<Object> results;
    private ArrayList<AudioEntity> allSongs;
    private SongAdapter songAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * The list is stored under "list_search", the same key initViews reads back.
     */
    public static SearchLocalFragment newInstance(ArrayList<AudioEntity> list) {
        SearchLocalFragment fragment = new SearchLocalFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list_search", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_local;
    }

    @Override
    public void onMusicServiceConnected() {

    }

    @Override
    public void onMusicServiceDisconnected() {

    }

    @Override
    public void onQueueChanged() {

    }

    @Override
    public void initViews() {
        results = new ArrayList<>();
        allSongs = new ArrayList<>();
        // With no arguments, getArguments() is null and allSongs stays the empty list. With the
        // key missing, the lookup returns null, allSongs becomes null and addAll throws. In both
        // cases results stays empty.
        try {
            allSongs = getArguments().getParcelableArrayList("list_search");
            results.addAll(allSongs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutManager = new LinearLayoutManager(context);
        mSearchResult.setLayoutManager(layoutManager);
        songAdapter = new SongAdapter(context, results, 6);
        mSearchResult.setAdapter(songAdapter);
        mExit.setVisibility(View.GONE);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted on the view, so focus and the keyboard are requested after initViews returns and
        // the field is in place, not during setup.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdtSearch.requestFocus();
                inputMethodManager.showSoftInput(mEdtSearch, 0);

            }
        }, 100);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. An empty query matches every song that has a title, because
                // contains("") is true, so clearing the field shows the full list again.
                filterSongs(s.toString());
                if (s.toString().equals("")) {
                    mExit.setVisibility(View.GONE);
                } else {
                    mExit.setVisibility(View.VISIBLE);
                }
            }
        });

        mBack.setOnClickListener(this::onBackClick);
        mExit.setOnClickListener(this::onClearClick);
    }

    private void onBackClick(View view) {
        // Hides the keyboard before leaving, so it does not stay open over the previous screen.
        inputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
        getActivity().onBackPressed();
    }

    private void onClearClick(View view) {
        // Setting empty text also fires afterTextChanged, which refilters to the full list.
        mEdtSearch.setText("");
        mExit.setVisibility(View.GONE);
    }

    @Override
    public void onMediaStoreChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    /**
     * Builds a new match list on each call. When allSongs is null the loop throws, the catch
     * leaves the list empty, and the no-result label is shown.
     */
    private void filterSongs(String text) {
        ArrayList<AudioEntity> filterSongs = new ArrayList<>();
        try {
            for (AudioEntity song : allSongs) {
                // Case-insensitive substring match on the title; for example "LO" matches "Hello".
                // A song without a title matches nothing.
                if (song.getTitle() != null && song.getTitle().toLowerCase().contains(text.toLowerCase())) {
                    filterSongs.add(song);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filterSongs.size() > 0) {
            txtNoResult.setVisibility(View.GONE);
        } else {
            txtNoResult.setVisibility(View.VISIBLE);
        }
        songAdapter.updateData(filterSongs);
    }

    @Override
    public void onMetaChanged() {
        // The adapter is null until initViews runs, so the reset is skipped if a callback arrives
        // first.
        if (songAdapter != null) {
            songAdapter.reset();
        }
        inputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
    }

    @Override
    public void onPlayStateChanged() {
        if (songAdapter != null) {
            songAdapter.reset();
        }
        inputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        // Applies the same back-press setting as PlaylistFragment on resume, but leaves ad
        // visibility as it is.
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
    }
}
