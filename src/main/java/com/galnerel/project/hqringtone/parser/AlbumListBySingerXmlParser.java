/*
 * Reads an album-list XML feed with a pull parser and stores each album as a Song in SongBank
 * under the caller's key, along with the feed's total size. parse sets up the parser and closes
 * the stream, and readFeed walks the events. The returned list stays empty, so callers read the
 * results from SongBank.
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

//歷年藝人精選歌曲列表 <歌手專輯>
public class AlbumListBySingerXmlParser implements XmlParser {
	private static final String TAG = "AlbumListBySingerParser";
	
    public AlbumListBySingerXmlParser(){
    	
    }  
 
    @Override
    public List<String> parse(InputStream in, int key) {
    	List<String> entries = null;
    	// A null stream returns null without touching SongBank.
    	if(in ==null) {
    		return null;
    	}
    	
    	
    	// try-with-resources closes the stream on every path. An XML or I/O error is only logged,
    	// so parse returns null, yet any songs already added to SongBank stay there.
    	try (in) {
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            entries = readFeed(parser, key);
        } catch (XmlPullParserException e) {
			e.printStackTrace();
			MyLog.i(TAG, "AlbumListBySingerParser XmlPullParserException") ;
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.i(TAG, "AlbumListBySingerParser IOException") ;
		}
        
        return entries;
    } 
    
    
    /**
     * Each ContentData element becomes one Song: album_id fills image_id and album_name fills
     * song_name. SongBank.total_song must already hold a list for the key, and the album tags must
     * sit inside ContentData, or a null is dereferenced. A non-numeric size throws
     * NumberFormatException, which parse does not catch.
     */
    private List<String> readFeed(XmlPullParser parser, int key) throws XmlPullParserException, IOException {
    	List<String> entries = new ArrayList<String>();
    	
		int eventType = parser.getEventType();
		Song songObj=null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			
			if(eventType == XmlPullParser.START_TAG) {
				
				if(parser.getName().equals("size")){
					String size = parser.nextText() ;
					SongBank.total_song_size.put(key,Integer.valueOf(size));
				}  
				
				if(parser.getName().equals("ContentData")){
					songObj=new Song();
					 
				} else if(parser.getName().equals("album_id") ){ //image_id
					songObj.image_id =parser.nextText();
					MyLog.i(TAG, "AlbumListBySingerParser  song.image_id " + songObj.image_id) ;
				} else if(parser.getName().equals("album_name") ){ //歌名
					songObj.song_name =parser.nextText();
					MyLog.i(TAG, "AlbumListBySingerParser  song.song_name " + songObj.song_name) ;
				} 
				
			} else if(eventType == XmlPullParser.END_TAG) {
				
				if (parser.getName().equals("ContentData")){
					SongBank.total_song.get(key).add(songObj);
					songObj = null;
				} 
				
			}
			eventType = parser.next();

		}
    	
    	return entries;
    }
    
}
