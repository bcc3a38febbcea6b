/*
 * Holds one song record that XML parsers fill field by field, and passes it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor handle the same
 * fourteen fields in the same order, with folder last. The static helpers turn a song name into a
 * file name by adding the .mp3 suffix.
 */
package com.galnerel.project.hqringtone.instance;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerel.project.hqringtone.util.RingManager;

public class Song implements Parcelable {
	//歌曲網路取得物件

	public static final String SUFFIX = ".mp3";

	public String content_id;  //內容編號
	public String song_id;     //上架編號
	public String singer_id;   //歌手編號
	public String album_id;    //專輯編號
	public String image_id;    //圖片編號
	
	public String song_name;   //歌名    <歌曲列表>
	public String artist;      //歌手    <歌曲列表>
	public String song_date;   //新歌的時間
	public String sort;        //新歌的排序
	public String album_name;  //專輯名稱
	public String price;       //歌曲價格    <歌曲列表>
	public String url30;       //歌曲試聽路徑    <歌曲列表>
	public String available_times;	// 可循環設定幾次

	/**
	 * The only field that is not a String; it is written with writeValue and read back with
	 * readValue, using Folder's class loader.
	 */
	public RingManager.Folder folder;
	
	public Song() {
		
	}

	/**
	 * A Parcel has no field names, so reads must follow the order of writeToParcel exactly; a new
	 * field must go at the same place in both methods.
	 */
	private Song(Parcel in) {
		content_id = in.readString();
		song_id = in.readString();
		song_name = in.readString();
		singer_id = in.readString();
		artist = in.readString();
		album_name = in.readString();
		image_id = in.readString();
		url30 = in.readString();
		song_date = in.readString();
		sort = in.readString();
		available_times = in.readString();
		album_id = in.readString();
		price = in.readString();
		folder = (RingManager.Folder) in.readValue(RingManager.Folder.class.getClassLoader());
	}
	
	/**
	 * Adds the suffix to the song's name; for example, a song_name of Rain gives Rain.mp3.
	 */
	public static String getSaveSongFileFormat(Song song_obj) {
		return song_obj.song_name + Song.SUFFIX;
	}
	
	public static String getSaveSongFileFormat(String song_name) {
		return song_name + Song.SUFFIX;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		/** Save your state here **/
		dest.writeString(content_id);
		dest.writeString(song_id);
		dest.writeString(song_name);
		dest.writeString(singer_id);
		dest.writeString(artist);
		dest.writeString(album_name);
		dest.writeString(image_id);
		dest.writeString(url30);
		dest.writeString(song_date);
		dest.writeString(sort);
		dest.writeString(available_times);
		dest.writeString(album_id);
		dest.writeString(price);
		dest.writeValue(folder);
	}

	/**
	 * Android calls this to rebuild a Song from a Parcel, through the private constructor.
	 */
	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
		@Override
		public Song createFromParcel(Parcel in) {
			return new Song(in);
		}

		@Override
		public Song[] newArray(int size) {
			return new Song[size];
		}
	};
}
