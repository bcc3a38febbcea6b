/*
 * Reads a promotion-detail XML feed with a pull parser. The shared promote_wording text goes to
 * the static PromoteType2.promote_wording, and each ContentData element becomes a Song appended to
 * SongBank.PROMOTEDETAILLIST. parse sets up the parser and closes the stream, and readFeed walks
 * the events. The list it returns stays empty, so callers read the static fields instead.
 */
package com.galnerel.project.hqringtone.parser;

import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone_cut.PromoteType2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PromoteType2XmlParser implements XmlParser {
	private static final String TAG = "PromoteType2XmlParser";
	
    public PromoteType2XmlParser(){
    	
    }  
    
    @Override
    public List<String> parse(InputStream in, int key) {
    	List<String> entries = null;
    	
    	// A null stream returns null and changes no static state.
    	if(in ==null) {
    		return null;
    	}
        // The stream is closed on every path. XML and I/O errors are only logged and return null,
        // while songs already appended stay in PROMOTEDETAILLIST.
        try (in) {
        	
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            
            entries = readFeed(parser, key);
        } catch (XmlPullParserException e) {
			e.printStackTrace();
			MyLog.i(TAG, "PromoteType2XmlParser 58 XmlPullParserException") ;
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.i(TAG, "PromoteType2XmlParser 61 IOException") ;
		}
        
        return entries;
    } 
    
    
    /**
     * Tag names map to Song fields with some renaming: shelf_content_id fills song_id, album_id
     * fills image_id and leaves album_id null, singer_name fills artist, name fills song_name, and
     * listen_url fills url30. These tags must sit inside ContentData, or the null song is
     * dereferenced.
     */
    private List<String> readFeed(XmlPullParser parser, int key) throws XmlPullParserException, IOException {
    	List<String> entries = new ArrayList<String>();
    	
		int eventType = parser.getEventType();
		Song song=null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			
			if(eventType == XmlPullParser.START_TAG) {
				
				// Checked apart from the else-if chain, so the wording is taken wherever the tag
				// appears, inside or outside ContentData; a later occurrence replaces an earlier
				// one.
				if(parser.getName().equals("promote_wording")){ //推薦歌單共通的廣告文宣
					PromoteType2.promote_wording = parser.nextText() ;
				}
				
				if(parser.getName().equals("ContentData")){
					song=new Song();
					 
				}else if(parser.getName().equals("content_id")){ //歌曲的內容id
					song.content_id =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.content_id " + song.content_id) ;
				}else if(parser.getName().equals("shelf_content_id")){ //歌曲的上架id
					song.song_id =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.song_id " + song.song_id) ;
				}else if(parser.getName().equals("singer_id") ){  //歌手id
					song.singer_id =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.singer_id " + song.singer_id) ;
				} else if(parser.getName().equals("album_id") ){ //專輯id
					song.image_id =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.image_id " + song.image_id) ;
				} else if(parser.getName().equals("singer_name") ){ //歌手名
					song.artist =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.artist " + song.artist) ;
				} else if(parser.getName().equals("name") ){ //歌名
					song.song_name =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.song_name " + song.song_name) ;
				} else if(parser.getName().equals("price") ){ //歌曲價格
					song.price =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.price " + song.price) ;
				} else if(parser.getName().equals("listen_url") ){ //歌曲試聽路徑
					song.url30 =parser.nextText();
					MyLog.i(TAG, "PromoteType2XmlParser  song.url30 " + song.url30) ;
				}
				
			} else if(eventType == XmlPullParser.END_TAG) {
				
				if (parser.getName().equals("ContentData")){
					MyLog.i(TAG,"PromoteType2XmlParser add song instance to SongBank.RECOMMANDDETAILLIST");
					// Appends without clearing, so parsing several feeds in a row collects the
					// songs from all of them unless the list is cleared between calls.
					SongBank.PROMOTEDETAILLIST.add(song); //存入所有推薦歌單列表
					song = null;
				}
				
			}
			
        	eventType = parser.next();
	
	    }
    	
    	
    	return entries;
    }
    
 

}
