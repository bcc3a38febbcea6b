/*
 * Turns the MyCard XML reply into a flat map of tag name to text. parse wraps the string as UTF-8
 * bytes and feeds a namespace-aware pull parser. readFeed walks its events, collecting the text of
 * returnCode, description, orderid, memberid and MyCardPoint until the billing element closes or
 * the document ends. A tag that appears twice keeps its last value, and absent tags are simply
 * missing from the map.
 */
package com.beltetia.billing;

import com.galnerel.project.hqringtone.util.MyLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyCardXmlParser
{
    private static final String TAG = "MyCardXmlParser";
    
    /**
     * Null input and a failed UTF-8 conversion return null; a parse or I/O error returns the empty
     * map created below, since result is only replaced when readFeed completes.
     */
    public static HashMap<String, String> parse(final String inputstring)
    {
        if (inputstring == null)
            return null;
        
        HashMap<String, String> result = new HashMap<String, String>();

        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives the local name, so prefixed elements still match
            // the plain names in readFeed.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            InputStream inputstream = null;
            try
            {
                inputstream = new ByteArrayInputStream(inputstring.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            
            if (inputstream == null)
            {
                MyLog.i(TAG, TAG + " inputstream == null -> return");
                return null;
            }

            // A null encoding lets the parser detect it from the XML declaration or fall back to
            // its default.
            xpp.setInput(inputstream, null);
            result = readFeed(xpp);
            
            inputstream.close();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            MyLog.i(TAG, TAG + "XmlPullParserException");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            MyLog.i(TAG, TAG + "IOException");
        }
        return result;
    }
    
    /**
     * Starts from the parser's current event, START_DOCUMENT right after setInput, and advances
     * with next() until END_DOCUMENT.
     */
    private static HashMap<String, String> readFeed(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        HashMap<String, String> result = new HashMap<String, String>();
        
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
             switch(eventType)
             {
             case XmlPullParser.START_DOCUMENT:
                break;
                
             case XmlPullParser.START_TAG:
                if(xpp.getName().equals("returnCode"))
                {
                    // nextText returns the element's text and leaves the parser on its END_TAG,
                    // which the next() at the bottom of the loop moves past; an element with child
                    // elements makes it throw.
                    String returncode = xpp.nextText();
                    result.put("returnCode", returncode);
                    MyLog.i(TAG, TAG + " [xmlParser]returnCode " + returncode);
                }
                else if(xpp.getName().equals("description"))
                {
                    final String description = xpp.nextText();
                    result.put("description", description);
                    MyLog.i(TAG, TAG + " [xmlParser]description " + description);
                }
                else if(xpp.getName().equals("orderid"))
                {
                    final String orderid = xpp.nextText();
                    result.put("orderid", orderid);
                    MyLog.i(TAG, TAG + " [xmlParser]orderid " + orderid);
                }
                else if(xpp.getName().equals("memberid"))
                {
                    final String memberid = xpp.nextText();
                    result.put("memberid", memberid);
                    MyLog.i(TAG, TAG + " [xmlParser]memberid " + memberid);
                }
                else if(xpp.getName().equals("MyCardPoint"))
                {
                    final String MyCardPoint = xpp.nextText();
                    result.put("MyCardPoint", MyCardPoint);
                    MyLog.i(TAG, TAG + " [xmlParser]MyCardPoint " + MyCardPoint);
                }
                
                break;
                
            case XmlPullParser.END_TAG :
                // Returning at the closing billing tag ignores anything after that element.
                if(xpp.getName().equals("billing"))
                {
                    MyLog.i(TAG, TAG + " myCard XML-parser finish");
                    return result;
                }
                break;
            }
             
            eventType = xpp.next();
        }
        // Reached only when the document ends without a closing billing tag; the map then holds
        // whatever was collected.
        MyLog.i(TAG, TAG + " into 147");
        return result;
    }
}
