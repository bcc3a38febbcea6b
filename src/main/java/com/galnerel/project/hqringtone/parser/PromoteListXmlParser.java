/*
 * Reads a promotion-list XML feed with a pull parser into PromoteListBank. The size element sets
 * PromoteListBank.size, and each PromoteData element becomes one PromoteListObject appended to
 * PromoteListBank.total_promoteObj. parse sets up the parser and closes the stream, and readFeed
 * walks the events. The list it returns stays empty, so callers read the bank instead.
 */
package com.galnerel.project.hqringtone.parser;

import com.galnerel.project.hqringtone.instance.PromoteListBank;
import com.galnerel.project.hqringtone.instance.PromoteListObject;
import com.galnerel.project.hqringtone.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PromoteListXmlParser implements XmlParser {
	private static final String TAG = "PromoteListXmlParser";
	
    public PromoteListXmlParser(){
    	
    }  
    
    @Override
    public List<String> parse(InputStream in, int key) {
    	List<String> entries = null;
    	
    	// A null stream returns null and leaves PromoteListBank unchanged.
    	if(in ==null) {
    		return null;
    	}
        // The stream is closed on every path. XML and I/O errors are only logged and make parse
        // return null, but objects appended before the error stay in the bank.
        try (in) {
        	
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            
            entries = readFeed(parser, key);
        } catch (XmlPullParserException e) {
			e.printStackTrace();
			MyLog.i(TAG, "PromoteListXmlParser 58 XmlPullParserException") ;
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.i(TAG, "PromoteListXmlParser 61 IOException") ;
		}
        
        return entries;
    } 
    
    /**
     * A PromoteData start tag creates the object, the promote_ tags that follow fill it, and the
     * end tag appends it. Those tags must therefore sit inside PromoteData, or the null object is
     * dereferenced. The list is only appended to here, so parsing two feeds in a row leaves both
     * sets in it.
     */
    private List<String> readFeed(XmlPullParser parser, int key) throws XmlPullParserException, IOException {
    	List<String> entries = new ArrayList<String>();
    	
		int eventType = parser.getEventType();
		PromoteListObject promoteObj=null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			
			if(eventType == XmlPullParser.START_TAG) {
				
				// size is checked apart from the else-if chain below, and each occurrence replaces
				// the earlier PromoteListBank.size.
				if(parser.getName().equals("size")){
					String size = parser.nextText() ;
					PromoteListBank.size = Integer.valueOf(size);
				}
				
				if(parser.getName().equals("PromoteData")){//隨機歌單
					promoteObj=new PromoteListObject();
					 
				} else if(parser.getName().equals("promote_id") ){
					promoteObj.promote_id =parser.nextText();
					MyLog.i(TAG, "PromoteListXmlParser  promoteObj.promote_id " + promoteObj.promote_id) ;
				} else if(parser.getName().equals("promote_type") ){
					promoteObj.promote_type =parser.nextText();
					MyLog.i(TAG, "PromoteListXmlParser  promoteObj.promote_type " + promoteObj.promote_type) ;
				} else if(parser.getName().equals("promote_sort") ){
					// Converted with Integer.valueOf: a value such as 3 parses, but empty or
					// non-numeric text throws NumberFormatException, which parse does not catch.
					promoteObj.promote_sort =Integer.valueOf(parser.nextText());
					MyLog.i(TAG, "PromoteListXmlParser  promoteObj.promote_sort " + promoteObj.promote_sort) ;
				} else if(parser.getName().equals("promote_name") ){
					promoteObj.promote_name =parser.nextText();
					MyLog.i(TAG, "PromoteListXmlParser  promoteObj.promote_name " + promoteObj.promote_name) ;
				} else if(parser.getName().equals("promote_wording") ){
					promoteObj.promote_wording =parser.nextText();
					MyLog.i(TAG, "PromoteListXmlParser  promoteObj.promote_wording " + promoteObj.promote_wording) ;
				} else if(parser.getName().equals("promote_pic_url") ){
					promoteObj.promote_pic_url =parser.nextText();
					MyLog.i(TAG, "PromoteListXmlParser  promoteObj.promote_pic_url " + promoteObj.promote_pic_url) ;
				} 
				
			} else if(eventType == XmlPullParser.END_TAG) {
				
				if (parser.getName().equals("PromoteData")){
					PromoteListBank.total_promoteObj.add(promoteObj);
					promoteObj = null;
				}
				
			}
			eventType = parser.next();
	
	    }
    	
    	
    	return entries;
    }

}
