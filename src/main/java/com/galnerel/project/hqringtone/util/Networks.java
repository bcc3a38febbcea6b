/*
 * Wraps HTTP GET and POST calls, a ringtone download through the system DownloadManager, and
 * static connectivity checks for code running inside an Activity. The get and post entry points
 * can show a shared ProgressDialog, then run the blocking doGetInForceground or
 * doPostInForceground on a new thread. Those read the response body and hand it, or a failure
 * reason, to the single NetworkCallback held in mCallback. Results are posted to the UI thread
 * through the Activity held in mContext, so that context must be an Activity on every request
 * path. A download registers a broadcast receiver that closes the dialog and reports the final
 * status to the same callback.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.galnerel.project.hqringtone_cut.R;
import com.norvino.utility.LogPrint;
import com.norvino.utility.Network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Networks {
    /**
     * Receives the outcome of one request: onRequestSuccess gets the body, or "ok" for a finished
     * download, and onRequestFailed gets a text reason. Both run on the UI thread, except success
     * from doGetUsingService, which runs on the thread of the Handler passed in.
     */
    public interface NetworkCallback {
        void onRequestSuccess(String returnValue);

        void onRequestFailed(String errorMsg);
    }

    /**
     * Passed as cancel_type so the network dialog finishes the Activity when the user declines or
     * the settings screen cannot be opened; any other value only closes the dialog.
     */
    public static final int FORCE_EXIT = 1;
    private static final String TAG = "Networks";
    /**
     * Set by downloadCompleteStatus and kept so that handleDownloadFinish can unregister it; it
     * holds only the latest receiver, so one instance tracks one download at a time.
     */
    private BroadcastReceiver downloadReceiver;
    private Context mContext = null;
    /**
     * Shared by every request on this instance, and read only when a result is delivered, so the
     * result goes to whatever callback is set at that moment.
     */
    private NetworkCallback mCallback;
    /**
     * Timeouts in milliseconds for connecting and for waiting on data; 10000 means 10 seconds.
     */
    private int post_connect_timeout = 10000;
    private int post_read_timeout = 10000;
    /**
     * Dialog shared by get, post and downloadFile, holding only the most recent one; it is closed
     * in the request's finally block or in handleDownloadFinish.
     */
    ProgressDialog pd = null;

    /**
     * With no callback, success and failure results are dropped until one is supplied through an
     * overload.
     */
    public Networks(Context context) {
        mContext = context;
    }

    public Networks(Context context, NetworkCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * check network can use or not.
     *
     * @return true: ok
     */
    public static boolean check(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as unusable.
        NetworkInfo ni = cn.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.isAvailable();
    }

    /**
     * Is Airplane Mode On
     */
    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, so airplane mode counts as off; any non-zero value counts
        // as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void alertNetworkDialog(Context context) {
        // Uses cancel_type 0, so declining only closes the dialog and the Activity stays open.
        alertNetworkDialog(context, 0);
    }

    public static void alertNetworkDialog(final Context mContext,
                                          final int cancel_type) {
        // The context is cast to Activity, so it must be one. Nothing is shown while that Activity
        // is finishing, because a dialog cannot be attached to a window that is going away.
        if (!((Activity) mContext).isFinishing()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setTitle(R.string.attention);
            ab.setIcon(R.drawable.attention);
            ab.setMessage(R.string.network_content);
            ab.setCancelable(false);
            ab.setPositiveButton(R.string.goto_network,
                    new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.cancel();
                            try {
                                Intent mIntent = new Intent();
                                // Releases after Gingerbread MR1 (API 10) open the main Settings
                                // screen; older ones open the wireless settings page directly.
                                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                                    mIntent.setClassName("com.android.settings",
                                            "com.android.settings.Settings");
                                } else {
                                    mIntent.setClassName("com.android.settings",
                                            "com.android.settings.WirelessSettings");
                                }
                                mContext.startActivity(mIntent);
                            } catch (ActivityNotFoundException e) {
                                // When the settings activity cannot be found, two toasts tell the
                                // user, and FORCE_EXIT still closes the Activity just as declining
                                // would.
                                Log.e("Network", "Network.class ActivityNotFoundException");
                                Toast.makeText(
                                        mContext,
                                        mContext.getResources()
                                                .getText(
                                                        R.string.goto_network_error1)
                                                .toString(), Toast.LENGTH_SHORT)
                                        .show();
                                Toast.makeText(
                                        mContext,
                                        mContext.getResources()
                                                .getText(
                                                        R.string.goto_network_error2)
                                                .toString(), Toast.LENGTH_SHORT)
                                        .show();
                                if (cancel_type == FORCE_EXIT)
                                    ((Activity) mContext).finish();
                            }
                        }
                    });
            // The negative button reads exit for FORCE_EXIT and cancel otherwise, matching what
            // its click does.
            ab.setNegativeButton(
                    (cancel_type == FORCE_EXIT) ? R.string.exit : R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.cancel();
                            if (cancel_type == FORCE_EXIT)
                                ((Activity) mContext).finish();
                        }
                    });
            if (cancel_type == FORCE_EXIT)
                ab.setCancelable(false);
            ab.show();
        }
    }

    /**
     * Call before starting a request: each request reads both values when it builds its HTTP
     * parameters.
     */
    public void setTimeout(int connect, int read) {
        post_connect_timeout = connect;
        post_read_timeout = read;
    }

    /**
     * do GET, need network ability
     */
    public void get(String url)
    {
        get(url, true);
    }

    public void get(String url, boolean showDialog, NetworkCallback callback) {
        // Replaces the shared callback, even with null, before delegating.
        mCallback = callback;
        get(url, showDialog);
    }

    public void get(String url, boolean showDialog) {
        // The checks run in order. With no network the call fails at once. A finishing Activity
        // makes the call do nothing, with no callback at all. A null url, or the text "null" in
        // any case such as "NULL", fails with a reason.
        if (!check(mContext)) {
            returnFailed("no network ability");
            return;
        }

        if (!((Activity) mContext).isFinishing())
            if (url != null && !url.equalsIgnoreCase("null")) {
                // The dialog is created on the calling thread, so call get from the UI thread; the
                // request itself then runs on a new thread.
                if (showDialog) {
                    pd = new ProgressDialog(mContext);
                    pd.setMessage("處理中，請稍候。");
                    pd.setCancelable(false);
                    pd.show();
                }
                final String finalUrl = url;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        doGetInForceground(finalUrl);
                    }
                }).start();
            } else
                returnFailed("url can't be null");
    }

    public void doGetInForceground(String url, NetworkCallback callback) {
        // Sets the callback, then runs the request on the calling thread.
        mCallback = callback;
        doGetInForceground(url);
    }

    /**
     * Blocks the calling thread for the whole request, so it must not run on the UI thread; get
     * runs it on its own thread. It makes no network or url check of its own.
     */
    public void doGetInForceground(String url) {

        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams,
                    post_connect_timeout);
            HttpConnectionParams.setSoTimeout(basicHttpParams,
                    post_read_timeout);
            MyHttpClient httpClient = new MyHttpClient(basicHttpParams);
            HttpGet get = new HttpGet(url);

            HttpResponse response;
            response = httpClient.execute(get);
            // Only status 200 counts as success. Any other code, such as 404, fails with the fixed
            // reason "error: server not 200", which does not include the code received.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream input = entity.getContent();

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(input));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line breaks, so a body of "a\nb" reaches the callback as "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                input.close();
                final String returnValue = sb.toString();

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // mCallback is read when this Runnable runs on the UI thread, not when the
                        // response arrived.
                        if (mCallback != null)
                            mCallback.onRequestSuccess(returnValue);
                    }
                });

            } else
                returnFailed("error: server not "
                        + HttpStatus.SC_OK);

        } catch (java.io.UnsupportedEncodingException e) {
            // Each catch turns one IOException subtype into a named reason. All of them must stay
            // above the IOException catch, which they extend, or the code would not compile.
            // Unchecked exceptions are not caught here.
            returnFailed("UnsupportedEncodingException, " + e.getMessage());
        } catch (ClientProtocolException e) {
            returnFailed("ClientProtocolException, " + e.getMessage());
        } catch (SocketTimeoutException e) {
            returnFailed("SocketTimeoutException, "
                    + e.getMessage());
        } catch (ConnectTimeoutException e) {
            returnFailed("ConnectTimeoutException, " + e.getMessage());
        } catch (SocketException e) {
            returnFailed("SocketException, " + e.getMessage());
        } catch (SSLException e) {
            returnFailed("SSLException, " + e.getMessage());
        } catch (IOException e) {
            returnFailed("IOException, " + e.getMessage());
        } finally {
            // Closes the dialog whatever the outcome, including an unchecked exception.
            if (pd != null)
                pd.cancel();
        }
    }

    /**
     * Do get, using Service, no need to update process bar.
     */
    public void doGetUsingService(final String url, final Handler handler) {
        // Unlike get, this path shows no dialog and makes no network or url check. Success is
        // posted to the given Handler, while failures still go through returnFailed to the
        // Activity's UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(basicHttpParams,
                        post_connect_timeout);
                HttpConnectionParams.setSoTimeout(basicHttpParams,
                        post_read_timeout);
                MyHttpClient httpClient = new MyHttpClient(basicHttpParams);
                HttpGet get = new HttpGet(url);

                HttpResponse response;
                try {
                    response = httpClient.execute(get);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        InputStream input = entity.getContent();

                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(input));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // As in doGetInForceground, line breaks are dropped when the lines are
                        // joined.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        input.close();
                        final String returnValue = sb.toString();

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mCallback != null)
                                    mCallback.onRequestSuccess(returnValue);
                            }
                        });
                    } else {
                        // This reason carries the real status code, for example "statusCode not
                        // 200, is: 404".
                        returnFailed("statusCode not 200, is: "
                                + response.getStatusLine().getStatusCode());
                    }

                } catch (UnsupportedEncodingException e) {
                    returnFailed("UnsupportedEncodingException, e:"
                            + e.getMessage());
                } catch (ClientProtocolException e) {
                    returnFailed("ClientProtocolException, e:"
                            + e.getMessage());
                } catch (SocketTimeoutException e) {
                    returnFailed("SocketTimeoutException, e:"
                            + e.getMessage());
                } catch (ConnectTimeoutException e) {
                    returnFailed("ConnectTimeoutException, "
                            + e.getMessage());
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

    public void post(final String url, final List<NameValuePair> params,
                     boolean showDialog) {
        // Passes a null callback, so the result goes to whatever mCallback already holds.
        post(url, params, showDialog, null);
    }

    public void post(final String url, final List<NameValuePair> params,
                     boolean showDialog, final NetworkCallback ncb) {
        // The dialog is shown on the calling thread, which must be the UI thread. The blocking
        // POST then runs on a new thread, and the network and url checks happen there rather than
        // here.
        if (showDialog) {
            pd = new ProgressDialog(mContext);
            pd.setMessage("處理中，請稍候。");
            pd.setCancelable(false);
            pd.show();
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                doPostInForceground(url, params, ncb);
            }
        }).start();
    }


    public void doPostInForceground(String url, List<NameValuePair> params) {
        // Keeps the current callback, because a null ncb leaves mCallback unchanged.
        doPostInForceground(url, params, null);
    }

    public void doPostInForceground(String url, List<NameValuePair> params,
                                    NetworkCallback ncb) {

        // Unlike the GET overloads, a null ncb does not clear the shared callback.
        if (ncb != null)
            mCallback = ncb;

        // Fails first when there is no network, closing and clearing any dialog that post has
        // shown.
        if (!check(mContext)) {
            returnFailed("no network ability");
            if (pd != null) {
                pd.cancel();
                pd = null;
            }
            return;
        }

        // A finishing Activity skips the request with no callback, while a bad url reports a
        // failure.
        if (!((Activity) mContext).isFinishing())
            if (url != null && !url.equalsIgnoreCase("null")) {
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(basicHttpParams,
                        post_connect_timeout);
                HttpConnectionParams.setSoTimeout(basicHttpParams,
                        post_read_timeout);
                MyHttpClient httpClient = new MyHttpClient(basicHttpParams);
                HttpPost post = new HttpPost(url);

                try {
                    // With null params the request is sent with no body. Otherwise the pairs are
                    // form-encoded as UTF-8, so a value "a b" is sent as "a+b".
                    if (params != null)
                        // 使用UTF-8 編碼
                        post.setEntity(
                                new UrlEncodedFormEntity(params,
                                        HTTP.UTF_8));
                    // 以POST方式送出並取得回應
                    HttpResponse response = httpClient.execute(post);
                    LogPrint.i("Network", LogPrint.getLine());

                    // Only status 200 succeeds, and other codes fail with the code in the reason.
                    // EntityUtils.toString reads the whole body with its line breaks kept, unlike
                    // the GET paths, which join lines.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        LogPrint.i("Network", LogPrint.getLine());
                        // 取得回應的訊息
                        final String str = EntityUtils.toString(
                                response.getEntity());
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            public void run() {
                                LogPrint.i("Network", LogPrint.getLine());
                                if (mCallback != null)
                                    mCallback.onRequestSuccess(str);
                            }
                        });

                    } else {
                        LogPrint.i("Network", LogPrint.getLine());
                        returnFailed("HttpResponse NOT SC_OK, status code is: "
                                + response.getStatusLine().getStatusCode());
                    }

                } catch (UnsupportedEncodingException e) {
                    // Most reasons here are bare exception names with no message; only the connect
                    // timeout appends one.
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
                    // Closes and clears the dialog on every outcome of the request, so the next
                    // call starts with no dialog.
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                }
            } else
                returnFailed("url can't be null");

    }

    /**
     * Shows a non-cancelable dialog on mContext, then queues the file with the system
     * DownloadManager over Wi-Fi or mobile data. The path under the public Ringtones folder is
     * dirType + filename joined as they are, so "cut/" with "a.mp3" gives Ringtones/cut/a.mp3, but
     * "cut" gives Ringtones/cuta.mp3. The dialog stays up until the completion broadcast for this
     * download arrives.
     */
    public void downloadFile(Context context, String url, String filename, String dirType) {
        pd = new ProgressDialog(mContext);
        pd.setMessage("下載中，請稍候。");
        pd.setCancelable(false);
        pd.show();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(filename);
        request.setMimeType("audio/mp3");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, dirType + filename);

        // enqueue returns the id that the completion broadcast will carry; this id is the only
        // link between that broadcast and this request.
        long id = downloadManager.enqueue(request);

        downloadCompleteStatus(context, id);
    }

    /**
     * is network=connected or connecting, need
     * <p>
     * ACCESS_NETWORK_STATE permission.
     *
     * @return -1: no connected, 1: wifi, 0: mobile
     */

    public static int getNetworkInfo(Context context) {
        // Delegates entirely to Network.getNetworkInfo.
        return Network.getNetworkInfo(context);
    }

    /**
     * Posts the reason to the UI thread and drops it when no callback is set; it casts mContext,
     * so it also needs an Activity.
     */
    private void returnFailed(final String reason) {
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
     * The completion broadcast is sent for every download, so the receiver compares the id it
     * carries with fid and ignores any other. The receiver is registered on the given context, and
     * handleDownloadFinish unregisters it from the same context through cnx.
     */
    public void downloadCompleteStatus(Context context, long id) {
        final long fid = id;
        final Context cnx = context;
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                if (id == fid) {
                    handleDownloadFinish(cnx, fid);
                }
            }
        };
        context.registerReceiver(downloadReceiver, filter);
    }

    private void handleDownloadFinish(Context context, long id) {
        // Needs pd and mCallback to be set, because neither is checked for null here.
        // Unregistering first means no later broadcast reaches this receiver.
        pd.cancel();
        context.unregisterReceiver(downloadReceiver);
        // The broadcast also comes for a failed download: its status tells.
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query().setFilterById(id));
        // If the download row is gone, moveToFirst returns false and the status is taken as
        // STATUS_FAILED. Only STATUS_SUCCESSFUL counts as success, and any other status is put in
        // the reason, for example "download failed, status: 16".
        int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
        cursor.close();
        if (status == DownloadManager.STATUS_SUCCESSFUL)
            mCallback.onRequestSuccess("ok");
        else
            mCallback.onRequestFailed("download failed, status: " + status);
    }
}
