/*
 * Supplies album rows for a list from the shared SongBank.total_song entry chosen by the index
 * given as catId. Each row shows the album name on an alternating background, and its listen
 * button opens SongListByAlbum with that song's album_id. Thumbnails load asynchronously through
 * an ImageFetcher that asks an anonymous ImageWorkerAdapter for URLs from the same entry, backed
 * by a memory-only cache. notifyDataSetChanged sorts that shared list in place by song_id before
 * refreshing, so every reader of the entry sees the new order.
 */
package com.galnerel.project.hqringtone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.bitmapfun.util.ImageResizer;
import com.android.bitmapfun.util.ImageWorker;
import com.android.bitmapfun.util.Utils;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.SongListByAlbum;

import java.util.Collections;
import java.util.Comparator;

public class AlbumAdapter extends BaseAdapter {
	private static final String TAG = "[AlbumAdapter]";
	/**
	 * Index of the SongBank.total_song entry this adapter reads; counts, items, thumbnails, clicks
	 * and sorting all use this one entry.
	 */
	private int mPositionInFragment;
	private LayoutInflater inflater;
	private ImageResizer mImageWorker;
	private Context mContext;
	private final String IMAGE_CACHE_DIR = "thumbs";
	public AlbumAdapter(Context context,int catId){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mPositionInFragment = catId;

		// With a memory class of 48, the cache below gets 48 * 1024 * 1024 / 3 = 16,777,216 bytes;
		// disk caching is turned off, so thumbnails live only in memory.
		ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);

		// A third of the app's memory class
		imageCacheParams.memCacheSize = Utils.getMemoryClass(context) * 1024 * 1024 / 3;
		imageCacheParams.diskCacheEnabled = false;


		// Thumbnail edge in pixels from a dimension resource, so it scales with screen density.
		final int THUMB_SIZE=context.getResources().getDimensionPixelSize(R.dimen.thumbnail);
		mImageWorker = new ImageFetcher(context,THUMB_SIZE);
		mImageWorker.setImageFadeIn(false);
		// The worker asks for URLs by row position; like getCount and getItem, this returns null
		// and 0 when the entry is missing.
		mImageWorker.setAdapter(new ImageWorker.ImageWorkerAdapter() {
			@Override
			public Object getItem(int num) {
				if(SongBank.total_song.get(mPositionInFragment)!=null)
					return ApiBank.getThumbUrl(SongBank.total_song.get(mPositionInFragment).get(num).image_id);
				return null;
			}

			@Override
			public int getSize() {
				if(SongBank.total_song.get(mPositionInFragment)!=null)
					return SongBank.total_song.get(mPositionInFragment).size();
				return 0;
			}
		});
		mImageWorker.setLoadingImage(R.mipmap.empty_photo_music);
		// The cast requires the context to be a FragmentActivity; any other context throws
		// ClassCastException here.
		mImageWorker.setImageCache(ImageCache.findOrCreateCache((FragmentActivity) mContext, imageCacheParams));
	}
	
	@Override
	public int getCount() {
		// A missing entry counts as an empty list.
		if(SongBank.total_song.get(mPositionInFragment)!=null)
			return SongBank.total_song.get(mPositionInFragment).size();
		return 0;
	}

	@Override
	public Song getItem(int position) {
		if(SongBank.total_song.get(mPositionInFragment)!=null)
			return SongBank.total_song.get(mPositionInFragment).get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids move with the list when it is sorted.
		return position;
	}

	/**
	 * Holds a row's child views in the view tag so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView album_name;
		ImageView image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyLog.i(TAG, TAG+" position: "+position);
		ViewHolder holder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.list_album, parent, false);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.imageView1);
			holder.album_name = convertView.findViewById(R.id.album_name);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		convertView.setId(position);

		// Even rows are white and odd rows grey, e.g. row 3 gets 0xFFEAE8E9.
		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.WHITE);
		else
			convertView.setBackgroundColor(0xFFEAE8E9);
		// No null check is needed here, since the list asks for views only while getCount is above
		// zero, which requires the entry to exist.
		holder.album_name.setText(SongBank.total_song.get(mPositionInFragment).get(position).album_name);
		// The album is looked up at click time, not bind time, so it follows the list's order at
		// the moment of the click.
		convertView.findViewById(R.id.album_listen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(mContext, SongListByAlbum.class);
				intent.putExtra("album_id", SongBank.total_song.get(mPositionInFragment).get(position).album_id);
				mContext.startActivity(intent);
			}
		});
		// The ImageWorker takes care of loading images into our ImageView children asynchronously
		mImageWorker.loadImage(position, holder.image);
		return convertView;
	}
	@Override
	public void notifyDataSetChanged() {
		MyLog.i(TAG, TAG+" notifyDataSetChanged: "+mPositionInFragment);
		// Only entries 0 through 3 are sorted; higher indexes keep their order.
		if(mPositionInFragment<=3){
			Collections.sort(SongBank.total_song.get(mPositionInFragment), new Comparator<Song>() {

				@Override
				public int compare(Song obj1, Song obj2) {
					// Ascending order of song_id
					return Integer.compare(Integer.valueOf(obj1.song_id), Integer.valueOf(obj2.song_id));
				}
			});		
		}
		// Runs after sorting so the redrawn rows show the sorted order.
		super.notifyDataSetChanged();
	}
}
