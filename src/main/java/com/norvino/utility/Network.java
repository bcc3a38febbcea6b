/*
 * Wraps Apache HttpClient GET, POST and file downloads for Android screens, plus static
 * connectivity checks and a dialog that sends the user to the system network settings. The public
 * request methods check their input and may show a ProgressDialog kept in the shared pd field.
 * They then run the blocking request on a new thread. Results go to the single NetworkCallback
 * held in mCallback, which the overloads that take a callback replace. Both success and
 * returnFailed post that callback to the UI thread of the Activity given at construction, so every
 * instance method that reports a result needs that Context to be an Activity.
 */
package com.norvino.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Network {

	private static final String TAG = "Network";
    /**
     * Also used as an Activity (for runOnUiThread, isFinishing and dialogs), so passing a plain
     * Context leads to a ClassCastException on the first request.
     */
    private Context mContext;
    /**
     * One callback per instance, shared by all requests: any overload that stores a new callback
     * also changes where later and still-running requests report.
     */
    private NetworkCallback mCallback = null;
    /**
     * The dialog of the most recent get or post; a second call before the first finishes
     * overwrites this reference.
     */
    ProgressDialog pd = null;
    /**
     * Both timeouts are in milliseconds (3 s to connect, 5 s between data reads). Each request
     * reads them when it starts, so setTimeout affects only requests that start afterwards.
     */
    private int post_connect_timeout = 3*1000;
    private int post_read_timeout = 5*1000;
    public static final int FORCE_EXIT = 1;
    
    public Network(Context c) {
        this.mContext = c;
    }
    
    public Network(Context c, NetworkCallback callback){
    	this.mContext = c;
    	this.mCallback = callback;
    }
    

    /**
     * True only when there is an active network that is both connected and available; with no
     * active network getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean check(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();

        return networkinfo != null && networkinfo.isConnected() && networkinfo.isAvailable();
    }

    /**
     * 判斷是否飛航模式
     */
    public static boolean isAirplaneModeOn(Context context) {
        /** 判斷airplane mode 是否開啟 */
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void alertNetworkDialog(Context mContext) {
        alertNetworkDialog(mContext, 0);
    }


    /**
     * cancel_type FORCE_EXIT turns the negative button into "exit" and finishes the Activity. It
     * also finishes the Activity when the settings screen can't be opened. Any other value only
     * closes the dialog.
     */
    public static void alertNetworkDialog(final Context mContext, final int cancel_type) {

        // Showing a dialog on a finishing Activity can fail, so the call does nothing in that
        // case.
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.attention);
        builder.setIcon(R.drawable.attention);
        builder.setMessage(R.string.network_content);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.goto_network, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int buttonid) {
                dialog.cancel();
                try {
                    Intent i = new Intent();
                    // GINGERBREAD_MR1 is API 10, so API 11 and above open the main Settings screen
                    // and older versions open the wireless settings screen directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {// SDK 11 (android 3.0) 以上 進入
                        // android 設置網路的選項
                        i.setClassName("com.android.settings",
                                "com.android.settings.Settings");
                    } else {// 無線網路設定
                        i.setClassName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                    }
                    mContext.startActivity(i);// 進入android網路設定畫面

                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Network.class ActivityNotFoundException");
                    // Two toasts in a row: the second is queued and shows after the first.
                    Toast.makeText(mContext, mContext.getResources().getText(R.string.goto_network_error1).toString(), Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, mContext.getResources().getText(R.string.goto_network_error2).toString(), Toast.LENGTH_SHORT).show();
                    //設定網路出錯時強制離開程式
                    if (cancel_type == Network.FORCE_EXIT) {
                        ((Activity) mContext).finish();
                    }
                }
            }

        });
        builder.setNegativeButton((cancel_type == Network.FORCE_EXIT) ? R.string.exit : R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        //強制結束App
                        if (cancel_type == Network.FORCE_EXIT) {
                            ((Activity) mContext).finish();
                        }
                    }

                });
        if (cancel_type == Network.FORCE_EXIT) {
            builder.setCancelable(false);
        }
        builder.show();

    }

    /**
     * Both values are in milliseconds and are passed to HttpConnectionParams. Zero means no
     * timeout there.
     */
    public void setTimeout(int connect_timeout, int read_timeout) {
        post_connect_timeout = connect_timeout;
        post_read_timeout = read_timeout;
    }


    public void get(final String url) {
        get(url, true);
    }

    /**
     * Replaces mCallback even when callback is null, so a null here silences later results of this
     * instance.
     */
    public void get(final String url, boolean showDialog, NetworkCallback callback) {
        this.mCallback = callback;
        get(url, showDialog);
    }

    /**
     * The checks run in this order: no network reports a failure, a finishing Activity returns
     * without any callback, and a null url or the literal text "null" (any case) reports a
     * failure. None of them show the dialog.
     */
    public void get(final String url, boolean showDialog) {
        if (! Network.check(mContext)) {
            returnFailed("no network ability");
            return;
        }

        if (((Activity) mContext).isFinishing()) {
            return;
        }

        if (url == null || url.equalsIgnoreCase("null")) {
            returnFailed("url can't be null");
            return;
        }

        // The dialog is cancelled in the finally block of doGetInForceground once the request
        // ends, whatever the outcome.
        if (showDialog) {
            this.pd = new ProgressDialog(mContext);
            pd.setMessage("處理中，請稍候。");
            pd.setCancelable(false);
            pd.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                doGetInForceground(url);
            }
        }).start();

    }

    /**
     * Sets mCallback unconditionally before the request, the same way as get with a callback.
     */
    public void doGetInForceground(String url, NetworkCallback callback) {
        this.mCallback = callback;
        doGetInForceground(url);
    }

    /**
     * Performs blocking network I/O on the calling thread, so it must not run on the UI thread.
     * get calls it from a new thread.
     */
    public void doGetInForceground(String url) {
        int connectTimeout = post_connect_timeout;
        int dataTimeout = post_read_timeout;
        final String returnValue;

        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, dataTimeout);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet get = new HttpGet(url);
            HttpResponse httpResponse = httpclient.execute(get);
            // Only status 200 counts as success: a 204 or a 3xx that is not followed reports
            // "error: server not 200".
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream instream = httpResponse.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine strips line breaks and the lines are appended with no separator, so a
                // body "a\nb" is delivered as "ab". The reader decodes with the platform default
                // charset.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                instream.close();
                returnValue = sb.toString();

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onRequestSuccess(returnValue);
                        }
                    }
                });

            } else {
                // StatusCode is not 200
                returnFailed("error: server not 200");
            }
        } catch (UnsupportedEncodingException e) {
            returnFailed("UnsupportedEncodingException, " + e.getMessage());
        } catch (ClientProtocolException e) {
            returnFailed("ClientProtocolException, " + e.getMessage());
        } catch (SocketTimeoutException e) {
            returnFailed("SocketTimeoutException, " + e.getMessage());
        } catch (ConnectTimeoutException e) {
            returnFailed("ConnectTimeoutException, " + e.getMessage());
        } catch (SocketException e) {
            returnFailed("SocketException, " + e.getMessage());
        } catch (SSLException e) {
            returnFailed("SSLException, " + e.getMessage());
        } catch (IOException e) {
            returnFailed("IOException, " + e.getMessage());
        } finally {
            if (pd != null) {
                pd.cancel();
            }
        }
    }

    /**
     * Unlike get, this skips the network and url checks and shows no dialog. Success is posted to
     * the given Handler's thread, while failures still go through returnFailed to the Activity's
     * UI thread.
     */
    public void doGetUsingService(final String url, final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
            	
                int connectTimeout = post_connect_timeout;
                int dataTimeout = post_read_timeout;

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
                HttpConnectionParams.setSoTimeout(httpParameters, dataTimeout);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                HttpGet get = new HttpGet(url);
                try {
                    HttpResponse httpResponse = httpclient.execute(get);
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        InputStream instream = httpResponse.getEntity().getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        instream.close();

                        final String returnValue = sb.toString();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.onRequestSuccess(returnValue);
                                }
                            }
                        });
                    } else {
                        // StatusCode is not 200
                        returnFailed("statusCode not 200, is: " + httpResponse.getStatusLine().getStatusCode());
                    }
                } catch (UnsupportedEncodingException e) {
                    returnFailed("UnsupportedEncodingException, e:" + e.getMessage());
                } catch (ClientProtocolException e) {
                    returnFailed("ClientProtocolException, e:" + e.getMessage());
                } catch (SocketTimeoutException e) {
                    returnFailed("SocketTimeoutException, e:" + e.getMessage());
                } catch (ConnectTimeoutException e) {
                    returnFailed("ConnectTimeoutException, " + e.getMessage());
                } catch (SocketException e) {
                    returnFailed("SocketException, e:" + e.getMessage());
                } catch (SSLException e) {
                    returnFailed("SSLException, e:" + e.getMessage());
                } catch (IOException e) {
                    returnFailed("IOException, e:" + e.getMessage());
                }


            }
        }).start();
    }

    public void post(final String url, final List<NameValuePair> params, boolean showDialog) {
        post(url, params, showDialog, null);
    }

    /**
     * The dialog is shown before any check runs. doPostInForceground closes it in its finally
     * block, even on its early returns.
     */
    public void post(final String url, final List<NameValuePair> params, boolean showDialog, final NetworkCallback callback) {
        if (showDialog) {
            this.pd = new ProgressDialog(mContext);
            pd.setMessage("處理中，請稍候。");
            pd.setCancelable(false);
            pd.show();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                doPostInForceground(url, params, callback);
            }
        }).start();

    }

    public void doPostInForceground(String url, List<NameValuePair> params) {
        doPostInForceground(url, params, null);
    }

    /**
     * A null callback keeps the current mCallback instead of clearing it, so post without a
     * callback still reports to an earlier one.
     */
    public void doPostInForceground(String url, List<NameValuePair> params, NetworkCallback callback) {
        if (callback != null) {
            this.mCallback = callback;
        }
        // Inside the try, so that finally also closes the dialog on the early returns.
        try {
            if (! Network.check(mContext)) {
                returnFailed("no network ability");
                return;
            }

            // A finishing Activity returns without calling back, though finally still cancels the
            // dialog.
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            if (url == null || url.equalsIgnoreCase("null")) {
                returnFailed("url can't be null");
                return;
            }

            int connectTimeout = post_connect_timeout;
            int dataTimeout = post_read_timeout;

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, dataTimeout);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost post = new HttpPost(url);
            // The params are form-encoded as UTF-8 application/x-www-form-urlencoded, so a value
            // "a b" is sent as "a+b". With null params the POST has no body.
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }

            final HttpResponse httpResponse = httpclient.execute(post);
            LogPrint.i(TAG, LogPrint.getLine());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                LogPrint.i(TAG, LogPrint.getLine());
                // Unlike the GET paths, EntityUtils.toString reads the whole body including its
                // line breaks.
                final String str = EntityUtils.toString(httpResponse.getEntity());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogPrint.i(TAG, LogPrint.getLine());
                        if (mCallback != null) {
                            mCallback.onRequestSuccess(str);
                        }
                    }
                });

            } else {
                LogPrint.i(TAG, LogPrint.getLine());
                returnFailed("HttpResponse NOT SC_OK, status code is: " + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (UnsupportedEncodingException e) {
            returnFailed("UnsupportedEncodingException");
        } catch (ClientProtocolException e) {
            returnFailed("ClientProtocolException");
        } catch (SocketTimeoutException e) {
            returnFailed("SocketTimeoutException");
        } catch (SocketException e) {
            returnFailed("SocketException");
        } catch (SSLException e) {
            returnFailed("SSLException");
        } catch (ConnectTimeoutException e) {
            returnFailed("ConnectTimeoutException, " + e.getMessage());
        } catch (IOException e) {
            returnFailed("IOException");
        } finally {
            // Clearing pd means a later get or post that shows no dialog won't cancel this one
            // again.
            if (pd != null) {
                pd.cancel();
                pd = null;
            }
        }
    }



    /**
     * 下載檔案
     * @param cnx
     * @param fileUrlPath
     * @param fileName
     * @param savePath
     */
    public void downloadFile(final Context cnx, final String fileUrlPath, final String fileName, final String savePath) {
        // Reports to mCallback, which must be set beforehand: no overload here takes a callback.
        Log.i(TAG, "Network即將下載檔案網址: " + fileUrlPath);

        // The url only has to contain "http" somewhere; anything else shows a toast and reports
        // nothing to the callback.
        if(fileUrlPath.indexOf("http") == -1){
        	Toast.makeText(cnx, "傳入網址錯誤！", Toast.LENGTH_SHORT).show();
        	return;
        }
        
        // A local dialog that hides the pd field, so this download is independent of any get or
        // post dialog. It is shown with mContext but cancelled through cnx.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("下載中，請稍候。");
        pd.setCancelable(false);
        pd.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                BufferedOutputStream bos = null;
                try {

                	// The file goes under external storage at savePath + fileName with no
                	// separator between them, so savePath must end with one. For example, "dl/"
                	// and "a.pdf" give "<storage>/dl/a.pdf".
                	File path = Environment.getExternalStorageDirectory();
                    File targetFolder = new File(path.getAbsoluteFile() + File.separator + savePath);
                    if (!targetFolder.exists()) {
                        // mkdir creates only the last folder level, so savePath's parent folders
                        // must already exist.
                        targetFolder.mkdir();
                    }
                    Log.i(TAG, "Network檔案即將儲存至: "+ path.getAbsoluteFile() + File.separator + savePath);
                    // The output file is opened, creating or truncating it, before the request is
                    // sent, so it exists even when the download then fails.
                    bos = new BufferedOutputStream(new FileOutputStream(path.getAbsolutePath() + File.separator  + savePath + fileName));


                    // A URISyntaxException or IOException reports a failure to the callback.
                    get.setURI(new URI(fileUrlPath));
                    HttpResponse httpResponse = client.execute(get);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    Log.d(TAG, "Statusline: " + statusLine);
                    Log.d(TAG, "Statuscode: " + statusLine.getStatusCode());
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = httpResponse.getEntity();
                        Log.d(TAG, "Length: " + entity.getContentLength());
                        Log.d(TAG, "type: " + entity.getContentType());
                        // Streams the entity straight into the file without holding the whole body
                        // in memory.
                        entity.writeTo(bos);
                        bos.flush();
                        bos.close();

                        // The body is already written before this check. The written file is
                        // measured, since getContentLength() is -1 when the server sends no length;
                        // bodies of 0 to 4 bytes report "error".
                        if(new File(targetFolder, fileName).length() < 5){
                        	returnFailed("error");
                        	return;
                        }
                        
                        
                        ((Activity) cnx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mCallback != null){
                                	// On success the callback receives the fixed text "ok", not
                                	// the file path or content.
                                	mCallback.onRequestSuccess("ok");
                                }else{
                                	Objects.requireNonNull(mCallback, "請放置callback再繼續。");
                                }
                            }
                        });
                    } else {
                        // StatusCode is not 200
                    	returnFailed("server not 200");
                    }
                } catch (URISyntaxException e) {
                    // the dialog is dismissed in finally
                    returnFailed("URISyntaxException, " + e.getMessage());
                } catch (ClientProtocolException e) {
                    // the dialog is dismissed in finally
                    returnFailed("ClientProtocolException, " + e.getMessage());
                } catch (IOException e) {
                    // the dialog is dismissed in finally
                    returnFailed("IOException, " + e.getMessage());
                } finally {
                    // On the success path bos is already closed here, so this second close only
                    // matters when an exception happened before it.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                        }
                    }
                    ((Activity) cnx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.cancel();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Returns -1 for no connection, 0 for mobile and 1 for Wi-Fi. CONNECTING counts as connected.
     * Wi-Fi is checked last, so with both up, for example mobile CONNECTED and Wi-Fi CONNECTING,
     * the result is 1.
     */
    public static int getNetworkInfo(Context cnx) {
        ConnectivityManager conMan = (ConnectivityManager) cnx.getSystemService(Context.CONNECTIVITY_SERVICE);
        int result = -1;

        // mobile data network
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null) {
            State mobile = mobileInfo.getState();
            if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
                result = 0;
            }
        }
        // wifi
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            State wifi = wifiInfo.getState();
            if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
                result = 1;
            }
        }
        return result;
    }
    
    /**
     * Every failure path goes through here. The reason is posted to the UI thread of mContext, and
     * mCallback is read when that Runnable runs, so a callback set in the meantime receives it.
     */
    private void returnFailed(final String reason){
    	((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                	mCallback.onRequestFailed(reason);
                }
            }
    	});
    }
    
    /**
     * Except for the Handler in doGetUsingService, both methods are called on the Activity's UI
     * thread.
     */
    public interface NetworkCallback {  
        void onRequestSuccess(String result);
        void onRequestFailed(String result);
    }  
}
