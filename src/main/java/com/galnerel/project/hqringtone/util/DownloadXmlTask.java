/*
 * Downloads one XML document in the background and hands it to a parser together with a slot
 * number taken from SongBank. doInBackground matches the URL against known endpoint names to pick
 * the parser and slot. loadXmlFromNetwork copies the HTTPS response into a per-slot buffer file
 * and reopens it, and the parser reads that file. Any failure goes through failed(), which sets
 * mFailed and posts onDownloadXmlTaskFailed to the UI thread; onPostExecute posts
 * onDownloadXmlTaskFinish only when mFailed is still false. The Context must be an Activity, since
 * both callbacks are posted through a cast to Activity.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.parser.PromoteListXmlParser;
import com.galnerel.project.hqringtone.parser.PromoteType2XmlParser;
import com.galnerel.project.hqringtone.parser.SongListXmlParser;
import com.galnerel.project.hqringtone.parser.XmlParser;
import com.norvino.utility.DataManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadXmlTask extends AsyncTask<String, Integer, Void> {

    private static final String TAG = "[DownloadXmlTask]";
    private Context mContext;
    /**
     * Slot number passed to the parser and used in the buffer file name; stays 0 if an exception
     * occurs before a branch assigns it.
     */
    private int mPositionInFragment = 0;
    private Callback mCallback;
    /**
     * Written on the background thread by failed() and read on the UI thread in onPostExecute,
     * hence volatile.
     */
    private volatile boolean mFailed;

    public interface Callback{
        void onDownloadXmlTaskFinish();
        void onDownloadXmlTaskFailed(int position);
    }

    /**
     * Without a callback the task still downloads and parses but notifies no one.
     */
    public DownloadXmlTask(Context context){
        this.mContext = context;
        mCallback = null;
    }

    public DownloadXmlTask(Context context, Callback callback){
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... url) {
        MyLog.i(TAG, " into doInBackground");
        try{

            publishProgress(0);
            InputStream stream = null;
            XmlParser xmlParser;
            // Branches are tested in order and the first matching endpoint name wins; a URL
            // matching none is treated as a search result list.
            if(url[0].indexOf("get_song_list.jsp") != -1){
                xmlParser = new SongListXmlParser();
                // Reads the number between "get_type=" (9 characters, hence +9) and "&count=",
                // e.g. "get_type=12&count=30" gives 12. A missing "&count=" or a non-integer value
                // throws, and the catch below reports a failure.
                int type = Integer.valueOf(url[0].substring(
                        url[0].indexOf("get_type=") + 9 , url[0].indexOf("&count=")
                ));
                mPositionInFragment = SongBank.getFragmentPositionOf(type);
                MyLog.i(TAG, "[DownloadXmlTask] mPositionInFragment: " + mPositionInFragment);
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if(url[0].indexOf("get_down_list") != -1){
                xmlParser = new SongListXmlParser();
                mPositionInFragment = SongBank.MYSONG_LIST;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if (url[0].indexOf("get_promote_list.jsp") != -1){
                xmlParser = new PromoteListXmlParser();
                // With -1 the buffer file is named buffer-1.xml.
                mPositionInFragment = -1;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if (url[0].indexOf("get_promote_data.jsp") != -1){
                publishProgress(30);
                xmlParser = new PromoteType2XmlParser();
                mPositionInFragment = SongBank.PROMOTE_DETAIL_LIST;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if (url[0].indexOf("get_recommend_list.jsp") != -1){//榜單自動推薦歌曲清單
                xmlParser = new SongListXmlParser();
                mPositionInFragment = SongBank.SEARCH_RECORD_RECOMMEND;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if (url[0].indexOf("get_album_list.jsp") != -1){ //Album
                xmlParser = new SongListXmlParser();
                int type = Integer.valueOf(url[0].substring(
                        url[0].indexOf("get_type=") + 9 , url[0].indexOf("&count=")
                ));
                mPositionInFragment = SongBank.getFragmentPositionOf(type);// Album
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if (url[0].indexOf("get_album_list_by_singer.jsp") != -1){ //AlbumBySinger
                xmlParser = new SongListXmlParser();
                mPositionInFragment = SongBank.ALBUM_LIST_BY_SINGER;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else if (url[0].indexOf("get_song_list_by_album.jsp") != -1) {//處理 get_song_list_by_album
                xmlParser = new SongListXmlParser();
                mPositionInFragment = SongBank.SONG_LIST_BY_ALBUM;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }else {
                xmlParser = new SongListXmlParser();
                mPositionInFragment = SongBank.SEARCH_RESULT_LIST;
                stream = loadXmlFromNetwork(url[0], mPositionInFragment);
            }

            xmlParser.parse(stream, mPositionInFragment);
        }catch (Exception e){
            publishProgress(0);
            MyLog.e(TAG, e.getMessage());
            failed(mPositionInFragment);
        }
        // Runs after both success and failure, resetting progress.
        publishProgress(0);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        MyLog.i(TAG, " into onPostExecute");
        // The cast throws if the Context is not an Activity, and the empty catch then skips the
        // finish callback.
        try{
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishProgress(100);
                    // A failed task reports only onDownloadXmlTaskFailed, never the finish
                    // callback.
                    if (mCallback != null && !mFailed) {
                        mCallback.onDownloadXmlTaskFinish();
                    }
                }
            });
        }catch (Exception e){

        }

        super.onPostExecute(aVoid);
    }

    /**
     * Returns a stream over the saved copy, or null after an IOException. A non-HTTPS URL makes
     * the cast throw ClassCastException, which is not an IOException and reaches doInBackground's
     * catch instead.
     */
    private InputStream loadXmlFromNetwork(String urlString, int positionInFragment){
        InputStream stream = null;
        try {
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(urlString).openConnection());

            // 設定讀取逾時時間為10秒
            conn.setReadTimeout(10 * 1000);
            // 設定連線逾時時間為15秒
            conn.setConnectTimeout(15 * 1000);
            // 設定要使用的http method，設定成GET方法
            conn.setRequestMethod("GET");
            // 使用此連線(URLConnection)進行輸入
            // 調用方法url.openConnection()會導致client與遠端web伺服器的連線，但是對建
            // 立連線，而不是建立串流作業的方法呼叫,所以除非呼叫conn.connect()，否則永遠不會建立連線！
            conn.setDoInput(true);
            // 建立連線，在呼叫InputStream、OutputStream、getContentLength()、getHeaderField()、getHeaderFieldInt()或getHeaderFieldDate()方法時，也會導致此行為
            conn.connect();
            stream = conn.getInputStream();

            String inputLine = "";
            BufferedReader in = new BufferedReader(new InputStreamReader(stream));

            // One buffer file per slot, replaced on each download, so the parser reads the latest
            // response for that slot.
            File file = new File(DataManager.getInternalDirPath(mContext), "buffer" + positionInFragment + ".xml");
            if (file.exists()){
                file.delete();
            }
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fileWriter);

            // readLine drops line terminators, so each line is rewritten with a single newline;
            // the reader and FileWriter both use the platform default charset.
            while ((inputLine = in.readLine()) != null) {
                bw.append(inputLine + '\n');
            }

            in.close();
            bw.close();

            stream.close();
            fileWriter.close();

            // The caller reads the copy on disk rather than the network stream, which is already
            // closed; the file is left in place.
            stream = new FileInputStream(file.getAbsolutePath());

        }catch (IOException e){
            // 回傳有問題
            e.printStackTrace();
            // Reports failure for this slot before returning null; doInBackground still passes
            // that null to the parser.
            failed(positionInFragment);
            publishProgress(0);
            stream = null;
        }


        return stream;
    }

    private void failed(final int position){
        // Set synchronously before posting, so onPostExecute, which runs after doInBackground
        // returns, already sees it.
        mFailed = true;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mCallback != null) {
                    mCallback.onDownloadXmlTaskFailed(position);
                }
            }
        });

    }
}
