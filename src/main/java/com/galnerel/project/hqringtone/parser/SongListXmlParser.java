/*
 * Turns a song-list XML feed into Song objects kept in SongBank. parse sets up a namespace-aware
 * pull parser on the stream and hands it to readFeed. readFeed walks the events in order: a
 * ContentData start tag opens a new Song, the child tags that follow fill its fields, and the
 * matching end tag appends the song to SongBank.total_song under the caller's id. The size and
 * SingerList tags write straight into SongBank, so parsing changes shared static state as well as
 * returning a value.
 */
package com.galnerel.project.hqringtone.parser;

import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SongListXmlParser implements XmlParser{
    private static final String TAG = "SongListXmlParser";
    @Override
    public List<String> parse(InputStream XMLin , int id) {
    	List<String> result = null;
		// The stream is closed when the block exits. Try-with-resources accepts a null resource
		// and just skips closing it, which is why the null check can sit inside the block and
		// return null.
		try (XMLin) {
			if(XMLin == null)
				return null;
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(XMLin,null);
			result = readFeed(parser,id);
		} catch (XmlPullParserException e) {
			MyLog.i(TAG, "SongListXmlParser 56 XmlPullParserException");
		} catch (IOException e) {
			MyLog.i(TAG, "SongListXmlParser 59 IOException");
		}
		return result;
	}

	private List<String>readFeed(XmlPullParser parser,int id)throws XmlPullParserException, IOException {
		List<String> result = new ArrayList<String>();
		int eventType = parser.getEventType();
		// The song being filled. It is null outside a ContentData element, so a field tag that
		// comes before the first ContentData would dereference null.
		Song song = null;
		while (eventType != XmlPullParser.END_DOCUMENT){
		 String name = null;
		 switch (eventType){
		 case XmlPullParser.START_TAG:
			 name = parser.getName();
			 if(name.equals("size")){
				 // nextText returns the element's text and leaves the parser on that element's end
				 // tag; the next() at the bottom of the loop then moves past it. A non-numeric
				 // size throws NumberFormatException, which parse does not catch.
				 String total_size = parser.nextText();
				 SongBank.total_song_size.put(id, Integer.valueOf(total_size));
			 }
			 else if(name.equals("SingerList")){
				 SongBank.keyword_list = parser.nextText();
			 } 
			 else if(name.equals("ContentData")){
				 song = new Song();
				 MyLog.i(TAG, "SongListXmlParser SORTCHINESE size: "+SongBank.SORTCHINESE.size());
			 } else if(name.equals("content_id")){
				 song.content_id = parser.nextText();
				 MyLog.i(TAG, "SongListXmlParser  song.content_id " + song.content_id);
			 } else if(name.equals("shelf_content_id")){
				 song.song_id = parser.nextText();
				 MyLog.i(TAG, "SongListXmlParser  song.song_id " + song.song_id);
			 }else if(name.equals("album_id")){
				 // The album_id tag fills both image_id and album_id with the same value.
				 song.image_id = parser.nextText();
				 song.album_id = song.image_id;
				 MyLog.i(TAG, "SongListXmlParser  song.image_id " + song.image_id);
			 }else if(name.equals("album_name")){
				 song.album_name = parser.nextText();
				 MyLog.i(TAG, "SongListXmlParser  song.album_name " + song.album_name);
			 }else if(name.equals("singer_id")){
				 	song.singer_id = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.singer_id " + song.singer_id);
			 }else if(name.equals("singer_name")){
				 	song.artist = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.artist " + song.artist);
			 }else if(name.equals("name")){
				 	song.song_name = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.song_name " + song.song_name);
			 }else if(name.equals("listen_url")){
				 	song.url30 = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.url30 " + song.url30);
			 }else if(name.equals("sort")){
				 	song.sort = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.sort " + song.sort);
			 }else if(name.equals("price")){
				 	song.price = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.price " + song.price);
			 }else if(name.equals("song_date")){
				 	song.song_date = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.song_date " + song.song_date);
			 }else if(name.equals("available_times")){
				 	song.available_times = parser.nextText();
				 	MyLog.i(TAG, "SongListXmlParser  song.available_times " + song.available_times);
			 }
			 break;
		 case XmlPullParser.END_TAG:
			 name = parser.getName();
			 if (name.equals("ContentData")){
				 MyLog.i(TAG, "SongListXmlParser add song instance to total_song number: " + id);
				 // Requires SongBank.total_song to already hold a list for this id; otherwise get
				 // returns null and add throws.
				 SongBank.total_song.get(id).add(song);
				 song = null;
			 }
			 break;
		 }
		 eventType = parser.next();
		}
		return result;
	}
}
