/*
 * Supplies the rows of a list view for the songs held in SongBank.total_song under MYSONG_LIST,
 * each showing name, artist, thumbnail, default ringtone and alarm markers, a preview play button,
 * an album/selection dialog and a ringtone menu. getView binds a row and wires its listeners: a
 * play tap starts MediaManager.play on a background thread, and the player callbacks switch that
 * row between spinner, play and pause icons. The static lastPressId and the
 * is_mediaplayer_completed flag track which row is playing, and resetListBg finds that row among
 * the parent's children by view id. notifyDataSetChanged sorts the shared list by numeric song_id
 * before notifying, while justNotify notifies without sorting.
 */
package com.galnerel.project.hqringtone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.bitmapfun.util.ImageResizer;
import com.android.bitmapfun.util.ImageWorker;
import com.android.bitmapfun.util.Utils;
import com.galnerel.project.hqringtone.component.ScrollTextView;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MediaManager;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.RingManager;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone_cut.Album;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.SongListByAlbum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MySongListAdapter extends BaseAdapter {
	private final static String TAG = "[MySongListAdapter]";

	private final String IMAGE_CACHE_DIR = "thumbs";

	private ImageResizer mImageWorker;

	private LayoutInflater inflater;

	/**
	 * Set true once playback ends, is interrupted, or was last started on another page; a tap on
	 * the marked row stops playback only while this is false.
	 */
	private boolean is_mediaplayer_completed = false;

	private Context mContext;

	/**
	 * Static, so it is shared by every instance of this adapter; -1 means no row is marked as
	 * playing, any other value is a row position matched against row view ids.
	 */
	private static int lastPressId = -1;// 最後按下播放的位置

	public MySongListAdapter(Context context) {
		// initialize
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				IMAGE_CACHE_DIR);
		// Integer math turns the memory class in megabytes into bytes and takes a third, e.g. a
		// memory class of 48 gives 1024*1024*48/3 = 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(context) / 3;
		cacheParams.diskCacheEnabled = false;
		// 縮圖尺寸
		final int thumbSize = context.getResources().getDimensionPixelSize(
				R.dimen.thumbnail);

		mImageWorker = new ImageFetcher(context, thumbSize);
		mImageWorker.setImageFadeIn(false);
		// Maps a position to the thumbnail URL of the same list entry, so loadImage(position, ...)
		// in getView fetches the picture for that row.
		mImageWorker.setAdapter(new ImageWorker.ImageWorkerAdapter() {
			@Override
			public Object getItem(int num) {
				return ApiBank.getThumbUrl(SongBank.total_song.get(SongBank.MYSONG_LIST).get(num).image_id);
			}

			@Override
			public int getSize() {
				return SongBank.total_song.get(SongBank.MYSONG_LIST).size();
			}
		});
		mImageWorker.setLoadingImage(R.mipmap.empty_photo_music);

		// The cast means the adapter must be built with a FragmentActivity as its context.
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(
				(FragmentActivity) context, cacheParams));

	}

	@Override
	public int getCount() {
		// Either the bank or the MYSONG_LIST entry being absent yields an empty list view.
		if (SongBank.total_song == null || SongBank.total_song.get(SongBank.MYSONG_LIST) == null) {
			return 0;
		}
		return SongBank.total_song.get(SongBank.MYSONG_LIST).size();
	}

	@Override
	public Song getItem(int position) {
		if (SongBank.total_song == null || SongBank.total_song.get(SongBank.MYSONG_LIST) == null) {
			return null;
		}
		// No bounds check here; a position outside the list throws from ArrayList.get.
		return SongBank.total_song.get(SongBank.MYSONG_LIST).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image, ringtone, alarm;
		TextView song_name;
		TextView artist;
		String url30;
	};

	private Callback mCallback = null;
	/**
	 * Invoked after a ringtone or alarm has been set from a row's menu, once the list has been
	 * re-sorted and refreshed.
	 */
	public interface Callback {
		void onModify();
	}
	public void setModify(Callback callback) {
		mCallback = callback;
	}

	@Override
	public View getView(final int position, View convertView,
                        final ViewGroup parent) {
		final ViewHolder holder;

		// Unlike getCount, no null check; getView is only reached for positions below getCount,
		// which already guarded the list.
		final Song song = SongBank.total_song.get(SongBank.MYSONG_LIST).get(position);

		final String url = song.url30;

		View v;
		MyLog.i(TAG, TAG + " position: " + position);
		// A recycled row keeps its ViewHolder in the tag, while the play, pause, name and spinner
		// views are looked up again on every call.
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_my, parent, false);
			holder = new ViewHolder();

			holder.image = v.findViewById(R.id.imageView1);
			holder.song_name = v.findViewById(R.id.song_name);
			holder.artist = v.findViewById(R.id.artist);
			holder.ringtone = v.findViewById(R.id.ringtone);
			holder.alarm = v.findViewById(R.id.alarm);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// 給position
		v.setId(position);
		// 更改播放按鈕
		final ImageView img_musicplay = (ImageView) v
				.findViewById(R.id.img_musicplay);
		final ImageView img_musicpause = (ImageView) v
				.findViewById(R.id.img_musicpause);
		final ScrollTextView stv = v.findViewById(R.id.song_name);
		// 更改背景
		if ((position % 2) == 0) {
			v.setBackgroundColor(Color.WHITE);
		} else {
			v.setBackgroundColor(Color.rgb(234, 232, 233));
		}
		//若上次播放的不是我的清單
		if (!MediaManager.getLastPlayPage().equals(GA.getCurrentPage())) {
			// 初始化
			lastPressId = -1;
			// Playback last started from another page means no row here is playing, so the marker
			// is cleared and the flag marked completed.
			is_mediaplayer_completed = true;
		}
		// 判斷歌曲是否在播放如果是改變他的狀態
		if (lastPressId == position) {
			// The row's id was set to its position above, which is how the click guard and
			// resetListBg later find this playing row among the parent's children.
			img_musicpause.setVisibility(View.VISIBLE);
			img_musicplay.setVisibility(View.INVISIBLE);
			stv.setSelected(true);
		} else {
			img_musicpause.setVisibility(View.INVISIBLE);
			img_musicplay.setVisibility(View.VISIBLE);
			stv.setSelected(false);
		}

		holder.song_name.setText(song.song_name);
		holder.artist.setText(song.artist);
		// The marker shows only when the name RingManager reports for the system default ringtone
		// equals this song's name; the alarm marker below works the same way with TYPE_ALARM.
		holder.ringtone.setVisibility(RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_RINGTONE).equals(song.song_name) ? View.VISIBLE : View.GONE);
		holder.alarm.setVisibility(RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_ALARM).equals(song.song_name) ? View.VISIBLE : View.GONE);

		// 處理小圈圈
		final ProgressBar pg = v.findViewById(R.id.progressBar1);

		v.findViewById(R.id.img_play_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 轉圈圈的時候不提供點擊
				if (pg.getVisibility() == View.VISIBLE) {
					return;
				}

				// 當上一個在轉圈圈時，不提供點其他歌曲
				if (lastPressId != -1) {
					// Only rows currently attached to the parent are scanned, so a loading row
					// scrolled off screen no longer blocks taps on other rows.
					try {
						for (int num = 0; num < parent.getChildCount(); num++) {
							if (parent.getChildAt(num).getId() == lastPressId) {
								if (parent.getChildAt(num)
										.findViewById(R.id.progressBar1)
										.getVisibility() == View.VISIBLE) {
									return;
								}
							}
						}
					} catch (NullPointerException e) {
						// 有時後會有空指標
					}
				}

				// 重設上一個播放項目的按鈕
				resetListBg(parent);

				// A tap on the marked row acts as a toggle: while playback is running it is
				// stopped and nothing new starts; if the flag says it had ended, the flag is
				// cleared and the song is started again below.
				if (position == lastPressId) {

					pg.setVisibility(View.INVISIBLE);
					img_musicplay.setVisibility(View.VISIBLE);
					img_musicpause.setVisibility(View.INVISIBLE);
					resetListBg(parent);
					lastPressId = -1;
					if (!is_mediaplayer_completed) {
						//停止播放，因此不執行下面播放的程式碼
						MediaManager.stopPlay();
						return;
					}
					is_mediaplayer_completed = false;

				} else {
					is_mediaplayer_completed = false;
				}

				// Marked before the asynchronous start so the guard above and resetListBg see this
				// row while it is still loading.
				lastPressId = position;

				pg.setVisibility(View.VISIBLE);// 讓他轉圈圈

				// The player is started off the UI thread; the prepared and interrupt callbacks
				// post their view changes back through runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The preview source is the song's url30 field, parsed as a Uri.
							MediaManager.play(mContext, Uri.parse(url), new MediaManager.Callback() {

								@Override
								public void onSoundPrepared(MediaPlayer mp) {
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// Preparation done: the spinner goes away and the
													// row switches to its pause icon with the name
													// selected.
													pg.setVisibility(View.INVISIBLE);
													img_musicplay
															.setVisibility(View.INVISIBLE);
													img_musicpause
															.setVisibility(View.VISIBLE);
													stv.setSelected(true);
												}
											});
								}

								@Override
								public void onSoundInterrup() {
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													pg.setVisibility(View.INVISIBLE);
													img_musicplay
															.setVisibility(View.VISIBLE);
													img_musicpause
															.setVisibility(View.INVISIBLE);
													stv.setSelected(false);
												}
											});
									// 接受結束
									is_mediaplayer_completed = true;

									// resetListBg must run before lastPressId is cleared, because
									// it locates the row to restore by that id.
									resetListBg(parent);
									lastPressId = -1;
								}

								@Override
								public void onSoundCompletion(MediaPlayer mp) {
									MyLog.i(TAG,
											TAG
													+ " into onCompletion");
									// The finished MediaPlayer passed in is released here, and the
									// marked row is restored to its play icon before the marker is
									// cleared.
									is_mediaplayer_completed = true;
									// 如果播完了
									mp.release();

									resetListBg(parent);
									lastPressId = -1;
								}

								@Override
								public void onSoundUpdating(MediaPlayer mp, int percent) {
									// Sent on every buffering update, with id and name joined
									// without a separator, e.g. id 12 and name "Rain" give
									// "12Rain".
									GA.sendEventToGA(
											"點擊試聽",
											SongBank.total_song.get(SongBank.MYSONG_LIST).get(
													position).song_id
													+ SongBank.total_song.get(SongBank.MYSONG_LIST).get(
													position).song_name);
									MyLog.i(TAG,
											TAG
													+ " into onBufferingUpdate, percent: "
													+ percent);
									// The spinner check makes the icon switch happen only on the
									// first update that arrives while it is still showing.
									if (pg.getVisibility() == View.VISIBLE) {
										pg.setVisibility(View.INVISIBLE);
										img_musicplay
												.setVisibility(View.INVISIBLE);
										img_musicpause
												.setVisibility(View.VISIBLE);
										stv.setSelected(true);
									}
								}
							});
						} catch (NullPointerException e) {
							((Activity) mContext)
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A NullPointerException from play is reported as a
											// network-status toast; the spinner is hidden and the
											// marked row gets its play icon back, while
											// lastPressId keeps its value.
											Toast.makeText(mContext,
													"請確認網路狀態", Toast.LENGTH_SHORT)
													.show();
											pg.setVisibility(View.INVISIBLE);
											resetListBg(parent);
										}
									});
						}
					}
				}).start();
			}
		});

		v.findViewById(R.id.listen).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog offers two choices: the positive button opens SongListByAlbum, the
				// negative opens Album, each with extras describing this song.
				GA.sendEventToGA("點擊歌曲(彈出專輯曲目、歷年精選)",
						song.song_id +song.song_name);

				// 彈出對話框
				RingToneDialog.show_item_search(
						mContext,
						"專輯曲目",
						"歷年精選", true, new RingToneDialog.Callback() {

							@Override
							public void onPosBtnClick(DialogInterface dialog) {
								GA.sendEventToGA(
										"點擊專輯曲目",
										song.song_id
												+song.song_name);
								Intent intent = new Intent();
								intent.setClass(mContext,
										SongListByAlbum.class);
								// Extras are read again from the list entry at this position when
								// the button is pressed, not from the song captured when the row
								// was bound.
								intent.putExtra("album_id", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).album_id);
								intent.putExtra("keyword_artist", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).artist);
								intent.putExtra("keyword_song_name", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).song_name);
								intent.putExtra("keyword_album_name", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).album_name);
								mContext.startActivity(intent);

								dialog.dismiss();

							}

							@Override
							public void onNegBtnClick(DialogInterface dialog) {
								GA.sendEventToGA(
										"點擊歷年精選",
										song.song_id
												+song.song_name);
								Intent intent = new Intent();
								intent.setClass(mContext,
										Album.class);
								intent.putExtra("album_id", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).album_id);
								intent.putExtra("singer_id", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).singer_id);
								intent.putExtra("keyword_album_name", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).album_name);
								intent.putExtra("keyword_song_name", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).song_name);
								intent.putExtra("keyword_artist", SongBank.total_song.get(SongBank.MYSONG_LIST)
										.get(position).artist);
								mContext.startActivity(intent);

								dialog.dismiss();
							}
						});
			}
		});

		v.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				RingToneDialog.show_my_and_cut_menu(mContext, RingToneDialog.MyAndCutMenuStatus.GONE, RingToneDialog.MyAndCutMenuStatus.GONE, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, RingToneDialog.MyAndCutMenuStatus.GONE, new RingToneDialog.Callback_MyAndCut() {
					@Override
					public void on(int buttonId) {
						MyLog.i("menu onClick", "" + buttonId);
						if (buttonId == R.id.dialog_alarm) {
								GA.sendEventToGA("點擊鬧鈴",
										song.song_id
												+song.song_name);
								// Sets the song from the ORIGINAL folder as the alarm; onSet runs
								// the overridden notifyDataSetChanged, which re-sorts the list and
								// refreshes default audio, then tells the registered callback.
								RingManager.setAudio(mContext, song.song_id, song.song_name, song.artist, Song.getSaveSongFileFormat(song),
										RingtoneManager.TYPE_ALARM, false, RingManager.Folder.ORIGINAL, SongBank.MYSONG_LIST, position, true, new RingManager.CallbackSetAudio() {
											@Override
											public void onSet() {
												// The overridden method is used rather than
												// justNotify so the ringtone and alarm markers are
												// recomputed by RingManager.resetDefaultAudio.
												notifyDataSetChanged();
												if (mCallback != null) {
													mCallback.onModify();
												}
											}
										});
						} else if (buttonId == R.id.dialog_set_ring) {
								GA.sendEventToGA("點擊設為來電鈴聲",
										song.song_id
												+song.song_name);
								RingManager.setAudio(mContext, song.song_id, song.song_name, song.artist, Song.getSaveSongFileFormat(song),
										RingtoneManager.TYPE_RINGTONE, false, RingManager.Folder.ORIGINAL, SongBank.MYSONG_LIST, position, true, new RingManager.CallbackSetAudio() {
											@Override
											public void onSet() {
												notifyDataSetChanged();
												if (mCallback != null) {
													mCallback.onModify();
												}
											}
										});
						} else if (buttonId == R.id.dialog_edit) {
								GA.sendEventToGA("點擊鈴聲剪輯",
										song.song_id
												+song.song_name);
								MyLog.i("menu onClick", "button_dialog_edit");
								// Without a saved original file the download URL is requested for
								// this row with a null callback; only an existing file leads to
								// the cut editor.
								if (!RingManager.hasOriginalFile(mContext, Song.getSaveSongFileFormat(song.song_name))) {
									RingManager.getRealDownloadUrl(mContext, SongBank.MYSONG_LIST, position, true, true, null);
								} else {
									//取得原始檔存路徑
									try {
										String path;
										// On Android 10 and later the path stays relative to the
										// ringtones directory; on older versions it is resolved to
										// an absolute path in public external storage; any
										// exception here is swallowed and the editor does not
										// open.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
											path = Environment.DIRECTORY_RINGTONES + RingManager.getPath(RingManager.Folder.ORIGINAL) + song.song_name + ".mp3";
										} else {
											path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(RingManager.Folder.ORIGINAL) + song.song_name + ".mp3").getPath();
										}
										((Main) Main.mContext).launchCutEdit(
												song,
												path,
												SongBank.MYSONG_LIST,
												"original"
										);
									} catch (Exception ignored) {
									}
								}
						}
					}
				});
			}
		});

		// 非同步加載圖片
		mImageWorker.loadImage(position, holder.image);
		// The image loads asynchronously through the ImageWorker adapter, keyed by the same
		// position.
		return v;
	}

	/**
	 * 只通知更新，不重新排序
	 */
	public void justNotify() {
		// Skips both the re-sort and resetDefaultAudio, for changes that leave order and default
		// audio untouched.
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		MyLog.i(TAG, TAG + " notifyDataSetChanged: " + SongBank.MYSONG_LIST);
		ArrayList<Song> songArrayList = SongBank.total_song.get(SongBank.MYSONG_LIST);
		// A null or empty list has nothing to sort; observers are still told, so the list drops
		// the rows it showed.
		if (songArrayList == null || songArrayList.size() == 0) {
			super.notifyDataSetChanged();
			return;
		}
		// Sorts the shared list in place by song_id parsed as integers, so "9" comes before "10"
		// (plain string order would put "10" first); an id that is not a number makes
		// Integer.valueOf throw.
		Collections.sort(songArrayList, new Comparator<Song>() {

			@Override
			public int compare(Song s1, Song s2) {
				return Integer.compare(Integer.valueOf(s1.song_id), Integer.valueOf(s2.song_id));
			}
		});
		//有重製名單，就順便確認默認鈴聲
		RingManager.resetDefaultAudio(mContext, -1);
		super.notifyDataSetChanged();
	}

	/**
	 * Restores the play icon, hides the pause icon and deselects the name of the row whose id
	 * equals lastPressId; it does nothing when the marker is -1 and leaves the spinner as it is.
	 */
	private void resetListBg(ViewGroup parent) {
		if (lastPressId != -1) {
			try {
				for (int num = 0; num < parent.getChildCount(); num++) {
					if (parent.getChildAt(num).getId() == lastPressId) {
						parent.getChildAt(num).findViewById(R.id.img_musicplay)
								.setVisibility(View.VISIBLE);
						parent.getChildAt(num)
								.findViewById(R.id.img_musicpause)
								.setVisibility(View.INVISIBLE);
						parent.getChildAt(num).findViewById(R.id.song_name).setSelected(false);
					}
				}
			} catch (NullPointerException e) {
				// 有時後會有空指標
			}
		}
	}
}
