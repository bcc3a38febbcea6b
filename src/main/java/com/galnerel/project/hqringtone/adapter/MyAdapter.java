/*
 * Binds one song list, chosen by mPositionInFragment from SongBank.total_song, to ListView rows,
 * loads each row's thumbnail through an ImageFetcher, and wires each row's play, album and
 * download buttons. Playback state is kept in lastPressId (per adapter), the static
 * lastPressIdByFragment (shared by all instances and set only for the FREE_MEMBER list) and
 * is_mediaplayer_completed. getView reads this state to choose play or pause icons, the play click
 * handler changes it, and MediaManager callbacks reset it, with resetListBg repainting the visible
 * rows. Each row's view id is set to its position so handlers can find rows among the ListView's
 * children. Download presses go through showDownloadConfirmDialog, which checks subscription,
 * storage and points, in that order, before any dialog opens.
 */
package com.galnerel.project.hqringtone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.RingManager;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone_cut.Album;
import com.galnerel.project.hqringtone_cut.InfoBuyPack;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.SongListByAlbum;
import com.norvino.utility.DataManager;

import java.util.Collections;
import java.util.Comparator;

public class MyAdapter extends BaseAdapter{	
	private static final String TAG = "[MyAdapter]";
	private LayoutInflater inflater;
	private ImageResizer mImageWorker;
	private boolean is_downloaded;
	/**
	 * Position of the row whose play button was last pressed in this adapter, or -1 for none; it
	 * is compared against the child view ids that getView sets to row positions.
	 */
	private int lastPressId = -1;
    /**
     * Static, so every MyAdapter instance sees the same value; it is set only when
     * mPositionInFragment is SongBank.FREE_MEMBER, which lets a newly built adapter for that list
     * still mark the playing row.
     */
    private static int lastPressIdByFragment = -1;
	/**
	 * Set true when playback finishes, is interrupted, or the last play came from another page;
	 * while it is false, the row at lastPressId is drawn with the pause icon.
	 */
	private boolean is_mediaplayer_completed = false;
	private final String IMAGE_CACHE_DIR = "thumbs";
	private Context mContext;
	private int mPositionInFragment;
	/**
	 * Public static flag set true just before the Album activity is started; while it is true, the
	 * listen handler skips its single-choice album dialog. Nothing in this class sets it back to
	 * false.
	 */
	public static boolean is_first_go_album;
	public MyAdapter(Context c, int mPositionInFragment){	
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = c;
        this.mPositionInFragment = mPositionInFragment;
        
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
        
        // The memory cache takes a third of the memory class, scaled by 1024*1024; for example, a
        // return of 48 from Utils.getMemoryClass gives 1024*1024*48/3 = 16777216.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(c) / 3;
        cacheParams.diskCacheEnabled = false;
        int mImageThumbSize = mContext.getResources().getDimensionPixelSize(R.dimen.thumbnail);
        
        mImageWorker = new ImageFetcher(c, mImageThumbSize);
        mImageWorker.setImageFadeIn(false);
        // Maps an index to the thumbnail URL of the song at that index in the same list, so
        // loadImage(position, ...) in getView fetches the matching row's image; getSize reads the
        // live list size on each call.
        mImageWorker.setAdapter(new ImageWorker.ImageWorkerAdapter() {
        	        	
        	@Override
        	public Object getItem(int num){
        		  return ApiBank.getThumbUrl(SongBank.total_song.get(mPositionInFragment).get(num).image_id);
        	}

			@Override
			public int getSize() {
				return SongBank.total_song.get(mPositionInFragment).size();
			}        	
        });
		mImageWorker.setLoadingImage(R.mipmap.empty_photo_music);
        // The cast requires the constructor's Context to be a FragmentActivity; any other Context
        // throws ClassCastException here.
        mImageWorker.setImageCache(ImageCache.findOrCreateCache(
                    (FragmentActivity) c, cacheParams));    
	}
	
	/**
	 * Refreshes the rows without the re-sort that the overridden notifyDataSetChanged performs.
	 */
	@SuppressWarnings("unchecked")
	public void justNotify()
	{	super.notifyDataSetChanged(); }
	
	@Override
	public void notifyDataSetChanged(){
		MyLog.i(TAG, TAG + " notifyDataSetChanged: " + mPositionInFragment);
		// Only lists with index below 4 are re-sorted, in ascending order of
		// Integer.valueOf(song_id). The sort changes the shared list inside SongBank in place, so
		// any other reader of that list sees the new order too.
		if(mPositionInFragment < 4)
		{
			Collections.sort(SongBank.total_song.get(mPositionInFragment), new Comparator<Song>(){	 
				@Override
				public int compare(Song o1, Song o2) { return Integer.valueOf(o1.song_id).compareTo(Integer.valueOf(o2.song_id)); }
			});
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Returns 0 rows when total_song or this adapter's entry in it is null; getItem returns
		// null in the same cases.
		return (SongBank.total_song == null || SongBank.total_song.get(mPositionInFragment) == null)? 0 :		
			    SongBank.total_song.get(mPositionInFragment).size();
	}

	@Override
	public Song getItem(int position) {
		return (SongBank.total_song == null || SongBank.total_song.get(mPositionInFragment) == null)?
			   null :	SongBank.total_song.get(mPositionInFragment).get(position);
	}


	@Override
	public long getItemId(int position) {
		// The row position is used as the id.
		return position;
	}
	
	/**
	 * Holds the views found once per inflated row and is stored as the row's tag so recycled rows
	 * skip the findViewById calls; url30 is never filled in this class.
	 */
	class ViewHolder {
        public TextView song_name;
        public TextView artist;
        public TextView sort;
        public ImageView image;
        public String url30;
	}	
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Read before any other work, so position must be within this list's bounds.
		final String url = SongBank.total_song.get(mPositionInFragment).get(position).url30;

		MyLog.i(TAG, TAG + " position: " + position);
		ViewHolder holder;		
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.list, parent, false);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.imageView1);
            holder.sort = convertView.findViewById(R.id.sort);
			holder.song_name = convertView.findViewById(R.id.song_name);
			holder.artist = convertView.findViewById(R.id.artist);  
	    	convertView.setTag(holder);				
		}
		else {
			holder = (ViewHolder) convertView.getTag();		
		}	
		// Setting the view id to the position lets the play handler and resetListBg match ListView
		// children against lastPressId and lastPressIdByFragment.
		convertView.setId(position);
      	// These views are looked up on every bind instead of being kept in ViewHolder; the
      	// listeners below capture them for this row's binding.
      	final ImageView img_musicplay = convertView.findViewById(R.id.img_musicplay);
    	final ImageView img_musicpause = convertView.findViewById(R.id.img_musicpause);
		final ScrollTextView stv = ((ScrollTextView) convertView.findViewById(R.id.song_name));
		final ProgressBar pg = convertView.findViewById(R.id.progressBar1);

		
		// Even and odd rows get different opaque background colors.
		if (position%2==0)	{
			convertView.setBackgroundColor(0xffffffff);
		}	else	{
			convertView.setBackgroundColor(0xffeae8e9); 
		}	
		// If the last playback began on a page other than GA.getCurrentPage(), this adapter
		// forgets its pressed row and treats playback as finished, so every row draws its play
		// icon.
		if (!MediaManager.getLastPlayPage().equals(GA.getCurrentPage())) {
			lastPressId = -1;
			this.is_mediaplayer_completed = true;
		} 
		// The pressed row shows pause and a selected (scrolling) title while playback is
		// unfinished; the next branch does the same for the FREE_MEMBER list, using the shared
		// static id instead.
		if (lastPressId == position && !is_mediaplayer_completed) {
			img_musicpause.setVisibility(View.VISIBLE);
			img_musicplay.setVisibility(View.INVISIBLE);
			stv.setSelected(true);
		}
		else if (mPositionInFragment == SongBank.FREE_MEMBER && lastPressIdByFragment == position && !is_mediaplayer_completed) 
		{
			img_musicpause.setVisibility(View.VISIBLE);
			img_musicplay.setVisibility(View.INVISIBLE);
			stv.setSelected(true);				
		}
		else
		{
			img_musicpause.setVisibility(View.INVISIBLE);
			img_musicplay.setVisibility(View.VISIBLE);
			stv.setSelected(false);
		}
		if (mPositionInFragment == SongBank.SORT_NEW || 
			mPositionInFragment == SongBank.PROMOTE_DETAIL_LIST || 
			mPositionInFragment == SongBank.SEARCH_RECORD_RECOMMEND || 
			mPositionInFragment == SongBank.SEARCH_RESULT_LIST ||
        	mPositionInFragment == SongBank.FREE_MEMBER || 
        	mPositionInFragment == SongBank.SONG_LIST_BY_ALBUM) {
			holder.sort.setVisibility(View.GONE);
		}
		// Two-digit rank: position 0 gives "01", position 8 gives "09", position 9 gives "10".
		holder.sort.setText(position < 9 ? "0" +String.valueOf(position + 1) :  String.valueOf(position + 1));
		holder.song_name.setText(SongBank.total_song.get(mPositionInFragment).get(position).song_name);	
		holder.artist.setText(SongBank.total_song.get(mPositionInFragment).get(position).artist);
		
		// PLAY BUTTON
		 convertView.findViewById(R.id.img_play_layout)
		.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// A press is ignored while this row's own progress bar is showing.
				if (pg.getVisibility() == View.VISIBLE) return;
				// A press is also ignored while the previously pressed row, found by matching its
				// view id, still shows its progress bar; a NullPointerException during the search
				// is swallowed and the press goes on.
				if (MyAdapter.this.lastPressId != -1) 
				{
					try 
					{
						for (int i = 0; i < ((ListView) parent).getChildCount(); ++i) 
						{
							if (((ListView) parent).getChildAt(i).getId() == lastPressId) 
							{
								if (((ListView) parent).getChildAt(i).findViewById(R.id.progressBar1)
									.getVisibility() == View.VISIBLE) return;
							}
						}
					} catch (NullPointerException e) {}
				}
				// Restores the play icon on the previously pressed rows before the handler decides
				// whether to start or stop.
				resetListBg(parent);
				// For a different row, the completed flag is cleared so the new song plays. In the
				// FREE_MEMBER list, a press on the row held in the shared id toggles it instead:
				// the UI and both ids are reset, playback stops and the handler returns if the
				// song is still playing, and otherwise it falls through to replay.
				if(position != MyAdapter.this.lastPressId)
				{
					if(mPositionInFragment != SongBank.FREE_MEMBER || position != MyAdapter.lastPressIdByFragment)
					{
						MyAdapter.this.is_mediaplayer_completed = false;
					}
					else
					{
						pg.setVisibility(View.INVISIBLE);
						img_musicplay.setVisibility(View.VISIBLE);
						img_musicpause.setVisibility(View.INVISIBLE);
						resetListBg(parent);
						lastPressId = -1;
						lastPressIdByFragment = -1;
						if(!MyAdapter.this.is_mediaplayer_completed){	
							MediaManager.stopPlay(); return;	
						}
						MyAdapter.this.is_mediaplayer_completed = false;
					}
			    }
				else
				{	
					// The same row pressed again: icons and both ids are reset; if the song is
					// still playing it is stopped and the handler returns, and if it had finished
					// the flag is cleared and playback restarts below.
					pg.setVisibility(View.INVISIBLE);
	    			img_musicplay.setVisibility(View.VISIBLE);
	    			img_musicpause.setVisibility(View.INVISIBLE);
	    			resetListBg(parent);
	    			lastPressId = -1;	    			
					lastPressIdByFragment = -1;
	    			if(!is_mediaplayer_completed){	
	    				MediaManager.stopPlay(); return;	
	    		    }
	    			is_mediaplayer_completed = false;
				}  
				// The pressed position is recorded before playback starts so that getView and
				// resetListBg can find the row while it loads and plays.
				lastPressId = position;
				if(mPositionInFragment == SongBank.FREE_MEMBER)	lastPressIdByFragment = position;

				pg.setVisibility(View.VISIBLE);
				// MediaManager.play runs on a new thread; the prepared and interrupt callbacks
				// post their view changes through runOnUiThread.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							// Plays the url30 value captured when this row was bound.
							MediaManager.play(mContext, Uri.parse(url), new MediaManager.Callback()
							{
								@Override
								public void onSoundCompletion(MediaPlayer mp)
								{
									MyLog.i(TAG, TAG + " into onCompletion");
									// On completion the player is released and icons are restored.
									// Only the shared id is cleared, so lastPressId still equals
									// this position and a later press on the same row takes the
									// same-row branch with the flag true, which replays the song.
									is_mediaplayer_completed = true;	
									mp.release();
									resetListBg(parent);
									lastPressIdByFragment = -1;
								}

								@Override
								public void onSoundUpdating(MediaPlayer mp, int percent)
								{
									// The bounds check guards against the list shrinking after the
									// row was bound. The GA event is sent on every update
									// callback, and the first update that finds the progress bar
									// visible switches the row to pause.
									if(position < SongBank.total_song.get(mPositionInFragment).size())
										GA.sendEventToGA("點擊試聽", SongBank.total_song.get(mPositionInFragment).get(position).song_id+""+SongBank.total_song.get(mPositionInFragment).get(position).song_name);
									MyLog.i(TAG, TAG + " into onBufferingUpdate, percent: " + percent);
									if (pg.getVisibility() == View.VISIBLE)
									{
										pg.setVisibility(View.INVISIBLE);							
										img_musicplay.setVisibility(View.INVISIBLE);
										img_musicpause.setVisibility(View.VISIBLE);
										stv.setSelected(true);
									}
								}

								@Override
								public void onSoundPrepared(MediaPlayer mp)
								{
									MyLog.i(TAG, TAG + " into onSoundPrepared");
									((Activity) mContext).runOnUiThread(new Runnable()
									{
										 @Override
										public void run()
										{
											pg.setVisibility(View.INVISIBLE);
											img_musicplay.setVisibility(View.INVISIBLE);
											img_musicpause.setVisibility(View.VISIBLE);
											stv.setSelected(true);
										}
									});
								}

								// An interruption restores the play icon, marks playback finished
								// and clears lastPressId, but lastPressIdByFragment is left as it
								// is.
								@Override
								public void onSoundInterrup()
								{
									((Activity)mContext).runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											pg.setVisibility(View.INVISIBLE);
											img_musicplay.setVisibility(View.VISIBLE);
											img_musicpause.setVisibility(View.INVISIBLE);
											stv.setSelected(false);
										}
									});

									is_mediaplayer_completed = true;
									resetListBg(parent);
									lastPressId = -1;
								}
							});
						} catch (NullPointerException e)
						{
							((Activity)mContext).runOnUiThread(new Runnable()
							{
								// A NullPointerException thrown by MediaManager.play shows a toast
								// and hides the progress bar; lastPressId keeps this position.
								@Override
								public void run()
								{
									Toast.makeText(MyAdapter.this.mContext, "請確認網路狀態", Toast.LENGTH_SHORT).show();
									pg.setVisibility(View.INVISIBLE);
									resetListBg(parent);
								}
							});
						}
					}
				}).start();
			}
		});
		
		// LISTEN ALBUM
		convertView.findViewById(R.id.listen).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Sends a GA event with the song id joined to the song name, then picks a dialog
				// by list kind.
				GA.sendEventToGA("點擊歌曲(彈出專輯曲目、歷年精選)", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
				
				// Lists other than search results, promote detail and album songs get a two-choice
				// dialog: positive opens SongListByAlbum and negative opens Album, and both pass
				// the song's album, artist and name fields as extras.
				if (mPositionInFragment != SongBank.SEARCH_RESULT_LIST &&
					mPositionInFragment != SongBank.PROMOTE_DETAIL_LIST && 
					mPositionInFragment != SongBank.SONG_LIST_BY_ALBUM) {
					RingToneDialog.show_item_search(mContext, "專輯曲目", "歷年精選", true, new RingToneDialog.Callback() {
						@Override
						public void onPosBtnClick(DialogInterface dialog) {
							GA.sendEventToGA("點擊專輯曲目", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							Intent intent = new Intent();
							intent.setClass(mContext, SongListByAlbum.class);
							intent.putExtra("album_id", SongBank.total_song.get(mPositionInFragment).get(position).album_id);
							intent.putExtra("keyword_artist", SongBank.total_song.get(mPositionInFragment).get(position).artist);
							intent.putExtra("keyword_song_name", SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							intent.putExtra("keyword_album_name", SongBank.total_song.get(mPositionInFragment).get(position).album_name);
							mContext.startActivity(intent);
							dialog.dismiss();							
						}
						@Override
						public void onNegBtnClick(DialogInterface dialog) {
							GA.sendEventToGA("點擊歷年精選", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							is_first_go_album = true;
							Intent intent = new Intent();
							intent.setClass(mContext, Album.class);
							intent.putExtra("album_id", SongBank.total_song.get(mPositionInFragment).get(position).album_id);
							intent.putExtra("singer_id", SongBank.total_song.get(mPositionInFragment).get(position).singer_id);
							intent.putExtra("keyword_album_name", SongBank.total_song.get(mPositionInFragment).get(position).album_name);
							intent.putExtra("keyword_song_name", SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							intent.putExtra("keyword_artist", SongBank.total_song.get(mPositionInFragment).get(position).artist);
							mContext.startActivity(intent);
							dialog.dismiss();							
						}
					});									
				}	
				// Album-song and promote-detail lists, which the first branch excludes, get a
				// single dialog that opens Album, and only while is_first_go_album is false; so
				// each press shows at most one dialog.
				if((mPositionInFragment == SongBank.SONG_LIST_BY_ALBUM || 
					mPositionInFragment == SongBank.PROMOTE_DETAIL_LIST ) && !is_first_go_album) 
				{
					RingToneDialog.show_item_year_search(mContext, "歷年精選", true, new RingToneDialog.Callback() {
						@Override
						public void onPosBtnClick(DialogInterface dialog) {
							is_first_go_album = true;	
							Intent intent = new Intent();
							intent.setClass(mContext, Album.class);
							intent.putExtra("album_id", SongBank.total_song.get(mPositionInFragment).get(position).album_id);
							intent.putExtra("singer_id", SongBank.total_song.get(mPositionInFragment).get(position).singer_id);
							intent.putExtra("keyword_album_name", SongBank.total_song.get(mPositionInFragment).get(position).album_name);
							intent.putExtra("keyword_song_name", SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							intent.putExtra("keyword_artist", SongBank.total_song.get(mPositionInFragment).get(position).artist);
							mContext.startActivity(intent);
							dialog.dismiss();	
						}

						@Override
						public void onNegBtnClick(DialogInterface dialog) {
							dialog.dismiss();							
						}
					});
				}
			}
		});
			
		// DOWNLOAD
		convertView.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Sends a GA event for the song, then runs the checks in
				// showDownloadConfirmDialog.
				GA.sendEventToGA("點擊下載", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
				showDownloadConfirmDialog(position);
			}
		});
		
		// Loads the thumbnail for this position through the index mapping set up in the
		// constructor.
		mImageWorker.loadImage(position, holder.image);	
		
		return convertView;
	}
	
	
	
	
	
	
	/**
	 * On each visible child whose id equals either pressed id, shows play, hides pause and clears
	 * the title's selection. It returns at once when both ids are -1, and a NullPointerException
	 * from a missing child view is swallowed.
	 */
	private void resetListBg(ViewGroup parent) 
	{
		if (lastPressId == -1 && lastPressIdByFragment == -1) return;
		try 
		{
			for (int i = 0; i < parent.getChildCount(); ++i)
			{
				if (parent.getChildAt(i).getId() == lastPressId || parent.getChildAt(i).getId() == lastPressIdByFragment)
				{
					parent.getChildAt(i).findViewById(R.id.img_musicplay).setVisibility(View.VISIBLE);
					parent.getChildAt(i).findViewById(R.id.img_musicpause).setVisibility(View.INVISIBLE);
					parent.getChildAt(i).findViewById(R.id.song_name).setSelected(false);
				}
			}
		} catch (NullPointerException e) {}
	}
	
	/**
	 * Checks run in a fixed order: list index 20 without a monthly subscription, then free
	 * storage, then points; each failing check shows its own screen or dialog and returns.
	 */
	private void showDownloadConfirmDialog(final int position)
	{
		// Cleared on each call, because the points branch reads it after scanning the owned list.
		is_downloaded = false;		
		// For list index 20 without a monthly subscription, InfoBuyPack is opened in place of any
		// dialog.
		if(!MemberData.subscribedToMonthlyFee && mPositionInFragment == 20) 
		{
			Intent intent = new Intent();
			intent.setClass(mContext, InfoBuyPack.class);
			mContext.startActivity(intent); 
			return;
		}
		
		// List index 20 skips the storage and point checks and goes straight to the final download
		// dialog.
		if(mPositionInFragment == 20)MyLog.i(TAG, TAG+ " 免費區不檢查剩餘點數");
		else if(DataManager.getAvailableSpace(Environment.getExternalStorageDirectory().getPath()) < 10) {
			RingToneDialog.show(mContext, "提醒", "外部空間(x)容量不足，請釋放空間後再試".replace("x", Environment.getExternalStorageDirectory().getPath()), "確定", "", true, new RingToneDialog.Callback() {
				@Override
				public void onPosBtnClick(DialogInterface dialog) {
					dialog.dismiss();
				}
				@Override
				public void onNegBtnClick(DialogInterface dialog) {		
					dialog.dismiss();
				}
			});
			return;
		}
		else if (MemberData.memberPoint < 30) {			 
			// With too few points, the download dialog is still offered if this song's content_id
			// is among the owned ones. The loop stops at the first hit.
			for (int i = 0; i < SongBank.MYSONGLIST.size(); ++i)
			{
				// A match opens the same download dialog as the final path, except that its
				// negative button starts InfoBuyPack without the position_in_fragment extra.
				if (SongBank.MYSONGLIST.get(i).content_id.equals(SongBank.total_song.get(mPositionInFragment).get(position).content_id))
				{
					is_downloaded = true;
					RingToneDialog.show_download_dialog(mContext, position, mPositionInFragment, mImageWorker, "下載鈴聲", "確認下載", "加入月租更划算", true, new RingToneDialog.Callback()
					{
						@Override
						public void onPosBtnClick(DialogInterface dialog)
						{
							GA.sendEventToGA("點擊確認下載", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							RingManager.getRealDownloadUrl(mContext, mPositionInFragment, position, false, false, null);
							dialog.dismiss();
						}
	
						@Override
						public void onNegBtnClick(DialogInterface dialog)
						{
							GA.sendEventToGA("點擊加入月租更划算", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
							Intent intent = new Intent();
							intent.setClass(mContext, InfoBuyPack.class);
							mContext.startActivity(intent); 
							dialog.dismiss();
						}
					});
					break;
				}
			}
			// With no match, a low-points dialog offers InfoBuyPack or cancel.
			if (!is_downloaded) 
			{
				GA.sendEventToGA("彈出點數不足對話框", "");
				RingToneDialog.show(mContext, "提醒", "目前點數不足，請先儲值點數後才能繼續下載鈴聲。", "儲值", "取消", true, new RingToneDialog.Callback() 
				{
					@Override
					public void onPosBtnClick(DialogInterface dialog)
					{
						GA.sendEventToGA("點擊點數不足對話框>儲值", "");
						Intent intent = new Intent();
						intent.setClass(mContext, InfoBuyPack.class);
						mContext.startActivity(intent);
						dialog.dismiss();
					}

					@Override
					public void onNegBtnClick(DialogInterface dialog)
					{
						GA.sendEventToGA("點擊點數不足對話框>取消", "");
						dialog.dismiss();
					}
				});	
			}
			// The low-points branch always returns here, so the final dialog below is never
			// reached from it.
			return;
		} 
		
		// free zone and members with enough points go straight to the download dialog
		RingToneDialog.show_download_dialog(mContext, position, mPositionInFragment, mImageWorker, "下載鈴聲", "確認下載", "加入月租更划算", true, new RingToneDialog.Callback() 
		{
			@Override
			public void onPosBtnClick(DialogInterface dialog)
			{
				GA.sendEventToGA("點擊確認下載", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
				// Hands the list index and row position to RingManager.getRealDownloadUrl, so the
				// song is found by index in SongBank, not passed as an object.
				RingManager.getRealDownloadUrl(mContext, mPositionInFragment, position, false, false, null);
				dialog.dismiss();
			}

			@Override
			public void onNegBtnClick(DialogInterface dialog)
			{
				GA.sendEventToGA("點擊加入月租更划算", SongBank.total_song.get(mPositionInFragment).get(position).song_id+"" + SongBank.total_song.get(mPositionInFragment).get(position).song_name);
				Intent intent = new Intent();
				intent.setClass(mContext, InfoBuyPack.class);
				// Only this path passes the list index to InfoBuyPack.
				intent.putExtra("position_in_fragment", mPositionInFragment);
				mContext.startActivity(intent); 
				dialog.dismiss();
			}
		});			
	}
}
