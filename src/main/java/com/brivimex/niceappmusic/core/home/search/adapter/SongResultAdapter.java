/*
 * Shows search results, a mix of song rows and native ad rows, in a RecyclerView and turns taps on
 * a song into play or download requests. Binding picks the row kind from the item's class, colours
 * the row of the song the player currently plays, and loads the cover image. When a tapped song
 * has no file URL, one is first resolved on a background thread through the MusicProvider. The URL
 * is then stored in the song, which is handed to the download or play listener. The shared
 * canDownload flag lets only one resolution run at a time, and both listeners need to be set
 * before rows are tapped.
 */
package com.brivimex.niceappmusic.core.home.search.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.NativeTemplateViewHolder;
import com.brivimex.niceappmusic.core.home.search.common.OnSongPlayListener;
import com.brivimex.niceappmusic.core.home.search.common.OnSongSelectedListener;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.MusicUtils;
import com.brivimex.niceappmusic.widget.TextViewRegular;
import com.music.source.MusicProvider;
import com.selvanix.model.SongInfo;
import com.selvanix.network.NetworkUtils;

import java.util.ArrayList;

public class SongResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Holds SongInfo and NativeAdWrapper items in display order; getSongs exposes this same list,
	 * and indexes into it are adapter positions.
	 */
	private ArrayList<Object> songs;
	private Activity activity;
	private OnSongSelectedListener downloadListener;
	private OnSongPlayListener playListener;
	/**
	 * Cleared when a link resolution starts and set again when it finishes or when the network is
	 * found to be down; while it is false, any further tap on a URL-less song only shows a toast.
	 */
	private boolean canDownload = true;
	private MusicProvider linkFetcher;

	public SongResultAdapter(ArrayList<Object> songs,
			MusicProvider linkFetcher, Activity activity) {
		this.songs = songs;
		this.activity = activity;
		this.linkFetcher = linkFetcher;
	}

	public void setDownloadListener(OnSongSelectedListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void setPlayListener(OnSongPlayListener playListener) {
		this.playListener = playListener;
	}

	public ArrayList<Object> getSongs() {
		return songs;
	}

	// 1000 = native ad, 1002 = song
	@Override
	public int getItemViewType(int position) {
		if (songs.get(position) instanceof SongInfo) {
			return 1002;
		} else if (songs.get(position) instanceof NativeAdWrapper) {
			return 1000;
		}
		// Items of any other class also get the song view type.
		return 1002;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1000: {
				// Ad rows use the big native template layout, which NativeTemplateViewHolder fills
				// in onBindViewHolder.
				View unifiedNativeLayoutView = LayoutInflater.from(activity)
						.inflate(R.layout.gnt_big_template_view,
								parent, false);
				return new NativeTemplateViewHolder(unifiedNativeLayoutView);
			}
			case 1002: {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_result, parent, false);
				return new SongViewHolder(view);
			}
			default:
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_result, parent, false);
				return new SongViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Any exception while binding is printed and the rest of that row's setup is skipped, so
		// the row keeps whatever its recycled holder showed before.
		try {
			if (holder instanceof NativeTemplateViewHolder) {
				Object ad = songs.get(position);
				if (ad instanceof NativeAdWrapper) {
					((NativeTemplateViewHolder) holder).bindAd(((NativeAdWrapper) ad).getAd());
				}
			} else if (holder instanceof SongViewHolder) {
				final SongViewHolder viewHolder = (SongViewHolder) holder;
				final SongInfo song = (SongInfo) songs.get(position);

				viewHolder.mTitle.setText(song.getTitle());
				viewHolder.mArtist.setText(song.getArtist());
				// The time view shows the song's lyrics string and is hidden when that string is
				// null or empty.
				if (song.getLyrics() == null) {
					viewHolder.mTime
							.setVisibility(View.GONE);
				} else {
					if (!song.getLyrics().equals("")) {
						viewHolder.mTime.setVisibility(View.VISIBLE);
						viewHolder.mTime.setText(song.getLyrics());
					} else {
						viewHolder.mTime
								.setVisibility(View.GONE);
					}
				}


				// Highlight colours apply only when this is the current song, playback is on and
				// the queue is not empty. Every other case sets the normal colours again, which
				// recycled holders need.
				if (song.getId().equals(MusicPlayer.getCurrentSong().getSongId())) {
					if (MusicPlayer.isPlaying() && MusicPlayer.getQueue().size() > 0) {
						viewHolder.mTitle.setTextColor(activity.getResources().getColor(R.color.color_text_title_playing));
						viewHolder.mArtist.setTextColor(activity.getResources().getColor(R.color.color_text_artist_playing));
					} else {
						viewHolder.mTitle.setTextColor(activity.getResources().getColor(R.color.color_text_title));
						viewHolder.mArtist.setTextColor(activity.getResources().getColor(R.color.color_text_artist));
					}
				} else {
					viewHolder.mTitle.setTextColor(activity.getResources().getColor(R.color.color_text_title));
					viewHolder.mArtist.setTextColor(activity.getResources().getColor(R.color.color_text_artist));
				}

				// Without a cover, the placeholder is set directly, so a recycled holder does not
				// keep another song's image.
				if (song.getCover() != null) {
					Glide.with(activity)
							.load(song.getCover())
							.apply(new RequestOptions().placeholder(R.drawable.ic_song).circleCrop())
							.into(viewHolder.mImage);
				} else {
					viewHolder.mImage.setImageResource(R.drawable.ic_song);
				}
				// The download button and the whole row run the same steps and differ only in the
				// isDownload flag and in which listener gets a song whose URL is already known.
				viewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (NetworkUtils.isNetworkAvailable(activity)) {
								if (TextUtils.isEmpty(((SongInfo) songs.get(position))
										.getFileUrl())) {
									// Example: a tap on song A's download button sets the flag to
									// false and swaps the button for the spinner; a tap on any
									// URL-less song before A's result arrives only shows the
									// toast.
									if (canDownload) {
										canDownload = false;
										viewHolder.pbLoadingGetLink.setVisibility(View.VISIBLE);
										viewHolder.imgDownload.setVisibility(View.GONE);
										fetchLinkAndDownload(viewHolder,
												(SongInfo) songs.get(position),
												true);
									} else {
										Toast.makeText(activity, "Wait a second!", Toast.LENGTH_SHORT).show();
									}
								} else {
									downloadListener.onSongSelected(song);
								}
							} else {
								// Resetting the flag while offline lets the user retry once the
								// network is back.
								canDownload = true;
								MusicUtils.showNetworkDialog(activity);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

				viewHolder.mItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (NetworkUtils.isNetworkAvailable(activity)) {
								if (TextUtils.isEmpty(((SongInfo) songs.get(position))
										.getFileUrl())) {
									if (canDownload) {
										canDownload = false;
										viewHolder.pbLoadingGetLink.setVisibility(View.VISIBLE);
										viewHolder.imgDownload.setVisibility(View.GONE);
										fetchLinkAndDownload(viewHolder,
												(SongInfo) songs.get(position),
												false);
									} else {
										Toast.makeText(activity, "Wait a second!", Toast.LENGTH_SHORT).show();
									}
								} else {
									// Rebinding every row lets the highlight colours be worked out
									// again against the player's current song.
									notifyDataSetChanged();
									playListener.onSongPlay(song);
								}
							} else {
								canDownload = true;
								MusicUtils.showNetworkDialog(activity);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resolves the song's playable URL off the main thread. Back on the main thread, it restores
	 * the button, stores the URL and calls the listener that isDownload selects.
	 */
	private void fetchLinkAndDownload(final SongViewHolder viewHolder,
			final SongInfo song, final boolean isDownload) {
		// Using THREAD_POOL_EXECUTOR keeps this task from queuing behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				return fetchLink(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleLink(result);
			}

			protected String fetchLink(String... params) {
				// If the song is no longer found in songs, nothing is resolved and an empty string
				// comes back.
				if (songs.indexOf(song) != -1) {
					return linkFetcher.resolveUrl(song);
				}
				return "";
			}

			protected void handleLink(String result) {
				super.onPostExecute(result);
				// The flag and the button are restored first, whatever the result, so a failed
				// resolution does not block later taps.
				canDownload = true;
				viewHolder.pbLoadingGetLink.setVisibility(View.GONE);
				viewHolder.imgDownload.setVisibility(View.VISIBLE);
				// An empty result, whether from resolveUrl or from a song no longer in the list,
				// is shown to the user as deleted audio.
				if (!result.equals("")) {
					// The URL is written into the list's entry found by indexOf, and then the
					// listener receives the captured song object.
					if (songs.indexOf(song) != -1) {
						((SongInfo) songs.get(songs.indexOf(song)))
								.setFileUrl(result);
						if (isDownload) {
							downloadListener.onSongSelected(song);
						} else {
							notifyDataSetChanged();
							playListener.onSongPlay(song);
						}
					}
				} else {
					Toast.makeText(activity,
							"This audio has been deleted.",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public int getItemCount() {
		// A null list and an empty list both give zero rows.
		if (songs != null && songs.size() != 0) {
			return songs.size();
		} else {
			return 0;
		}
	}

	/**
	 * View references for one song row, filled by ButterKnife.bind in the constructor from the row
	 * layout's ids.
	 */
	public class SongViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_title)
		TextViewRegular mTitle;

		@BindView(R.id.tv_artist)
		TextViewRegular mArtist;

		@BindView(R.id.tv_time)
		TextViewRegular mTime;

		@BindView(R.id.image)
		ImageView mImage;

		@BindView(R.id.imgDownload)
		ImageView imgDownload;

		@BindView(R.id.item_song)
		RelativeLayout mItem;

		@BindView(R.id.pbLoadingGetLink)
		ProgressBar pbLoadingGetLink;

		public SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
	}

}
