/*
 * Activity where a user redeems a MyCard card number and password for points. A button click shows
 * a shared progress dialog and starts a worker thread. That thread reads both fields and posts
 * them, with the stored email and facid, as a UTF-8 form to the live endpoint. An HTTP 200 reply
 * is parsed by MyCardXmlParser. A returnCode of "1" passes orderid and MyCardPoint back to the UI
 * thread, where requestHQPointUpdate converts the points and calls a transaction URL through
 * Networks; any other code shows the reply's description. Confirming the completion dialog applies
 * the returned JSON to MemberData.memberPoint and finishes the activity.
 */
package com.beltetia.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.MyHttpClient;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.Networks;
import com.galnerel.project.hqringtone.util.QuickDB;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone.util.TelInfo;
import com.galnerel.project.hqringtone_cut.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardIngame extends Activity
{
    protected String TAG = "MyCardIngame";
    
    private Context mContext;
    private EditText mEdtCardid;
    private EditText mEdtPwd;
    private Button mBtnRecharge;
    /**
     * Written by the worker thread in mutiThread just before getMyCardIngameByPost reads them on
     * that same thread; empty until the first click.
     */
    private String cardid = "";
    private String pwd = "";
    /**
     * Static, so one dialog is shared across instances; each click replaces it, and the worker
     * thread dismisses the latest one through closeProgressDialog.
     */
    private static ProgressDialog progressDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycard_ingame);
        mContext = this;
        
        // Views come from the mycard_ingame layout; the click listener below reads the two text
        // fields at click time and later on the worker thread.
        mEdtCardid = (EditText)findViewById(R.id.editTextCardNumber);
        mEdtPwd = (EditText)findViewById(R.id.editTextPassword);
        mBtnRecharge = (Button)findViewById(R.id.buttonRecharge);
        mBtnRecharge.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0)
            {
                // The event text carries the card id but a fixed masked string in place of the
                // password.
                GA.sendEventToGA("點擊myCard儲值", "cardid=" + mEdtCardid.getText().toString() + " pwd=" + "******");
                // Indeterminate and cancelable (the last two arguments), with an empty title; it
                // is shown before the thread starts so it covers the whole request.
                progressDialog = ProgressDialog.show(mContext, "", "請稍候", true, true);
                // The HTTP post blocks, so it runs on a new thread; each click starts another
                // thread running the same Runnable.
                new Thread(mutiThread).start();
            }
        });
    }

    private Runnable mutiThread = new Runnable() {

        @Override
        public void run()
        {
            cardid = mEdtCardid.getText().toString();
            pwd = mEdtPwd.getText().toString();
            
            getMyCardIngameByPost(DataRestore.MyCardInGameUrl);
        }
    };
    
    /**
     * Called from the worker thread, not the UI thread, once the post has returned.
     */
    private void closeProgressDialog()
    {
        progressDialog.dismiss();
    }
    
    /**
     * Runs on the worker thread: builds the four-field form, executes the post, and on a 200 reply
     * parses the XML and hands either the success data or the error description to the UI thread.
     * Exceptions are only printed.
     */
    private void getMyCardIngameByPost(final String myCardInGameUrl)
    {
        // Create a new HttpClient and Post Header
        HttpPost httppost = new HttpPost(myCardInGameUrl);

        // Add your data
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // The account sent is the email saved in QuickDB under "email", read a second time for the
        // log line below.
        nameValuePair.add(new BasicNameValuePair("acc", QuickDB.getDbValue(mContext, "email")));
        nameValuePair.add(new BasicNameValuePair("cardid", cardid));
        nameValuePair.add(new BasicNameValuePair("pwd", pwd));
        nameValuePair.add(new BasicNameValuePair("facid", DataRestore.facid));
        MyLog.i(TAG, TAG + " url: " + myCardInGameUrl);
        MyLog.i(TAG, TAG + " acc: " + QuickDB.getDbValue(mContext, "email"));
        MyLog.i(TAG, TAG + " cardid: " + cardid);
        // The password is masked in the log just as in the click event.
        MyLog.i(TAG, TAG + " pwd: ******");
        MyLog.i(TAG, TAG + " facid: " + DataRestore.facid);
        
        UrlEncodedFormEntity urlEncodeFormEnt = null;
        try
        {
            // Field names and values are URL-encoded as UTF-8; an unsupported charset lands in the
            // first catch below.
            urlEncodeFormEnt = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
            MyLog.i(TAG, urlEncodeFormEnt.getContent().toString());
            MyLog.i(TAG, httppost.getURI().toURL().toString());
            MyLog.i(TAG, httppost.getURI().toString());
            
            httppost.setEntity(urlEncodeFormEnt);
            MyHttpClient httpclient = new MyHttpClient();

            // Execute HTTP Post Request
            HttpResponse hr = httpclient.execute(httppost);
            MyLog.i(TAG, TAG + " hr.getStatusLine().getStatusCode(): " + hr.getStatusLine().getStatusCode());
            // The dialog is closed before the status is checked, so a non-200 reply ends with the
            // dialog gone and nothing else shown.
            closeProgressDialog();
            
            if(hr.getStatusLine().getStatusCode() == 200)
            {
                // Every '&' is removed before parsing, since a bare ampersand in XML starts an
                // entity reference and would make the pull parser fail; escaped entities lose it
                // too, so "&amp;" becomes "amp;".
                String result = EntityUtils.toString(hr.getEntity()).replace("&", "");
                MyLog.i(TAG, TAG + " result: " + result);

                // The map holds only the tags MyCardXmlParser looks for; returnCode "1" takes the
                // success branch, any other value the failure branch.
                HashMap<String, String> xmlResult = MyCardXmlParser.parse(result);
                String returnCode = xmlResult.get("returnCode");
                MyLog.i(TAG, TAG + " [xmlResult]returnCode: " + returnCode);
                if(returnCode.equals("1"))
                {
                    String tid = xmlResult.get("orderid");
                    String myCard_point = xmlResult.get("MyCardPoint");
                    MyLog.i(TAG, TAG + " [xmlResult]orderid: " + tid);
                    MyLog.i(TAG, TAG + " [xmlResult]MyCardPoint: " + myCard_point);
                    
                    // Dialogs and the Networks request are started on the UI thread; tid and
                    // myCard_point are effectively final so the lambda can capture them.
                    runOnUiThread(() -> requestHQPointUpdate(tid, myCard_point));
                }
                else
                {
                    String description = xmlResult.get("description");
                    MyLog.i(TAG, TAG + " [xmlResult]description: " + description);
                    // The server's description is shown as-is in a warning dialog; both buttons
                    // only dismiss it.
                    runOnUiThread(() -> RingToneDialog.show(mContext, "警告", description, "確定", "", true, new RingToneDialog.Callback() {

                        @Override
                        public void onPosBtnClick(DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }
                    }));
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs on the UI thread after a successful redeem: converts myCard_point with
     * getHQRingToneCutPoints, builds the transaction URL with tid, and sends it through Networks,
     * whose callback handles the reply.
     */
    private void requestHQPointUpdate(final String tid, final String myCard_point)
    {
        Networks net = new Networks(mContext, new Networks.NetworkCallback() {

            @Override
            public void onRequestSuccess(final String returnValue)
            {
                MyLog.i(TAG, TAG + " into upload purchased data onRequestSuccess");
                MyLog.i(TAG, TAG + " returnValue: " + returnValue);

                // The completion dialog appears as soon as the request succeeds, before
                // return_code in the reply is checked; that check happens only when its positive
                // button is tapped.
                RingToneDialog.show(mContext, "儲值完成", "MyCard點數：" + myCard_point + "點已儲值至新易剪鈴B12！", "確定", "", true, new RingToneDialog.Callback() {

                    @Override
                    public void onPosBtnClick(DialogInterface dialog)
                    {
                        JSONObject jObj;
                        try
                        {
                            jObj = new JSONObject(returnValue);
                            String rtnDescription = jObj.getString("return_description");
                            String point_total = jObj.getString("point_total");
                            // Only return_code "0000" counts as success; point_total is read
                            // before the check so both branches can log it.
                            if (jObj.getString("return_code").equals("0000"))
                            {
                                // Compares string forms first, so memberPoint is reassigned only
                                // when the server total differs; for example "300" against 250
                                // sets it to 300.
                                if(!point_total.equals(String.valueOf(MemberData.memberPoint)))
                                    MemberData.memberPoint = Integer.valueOf(point_total);
                                // Receipt event with the MyCard point amount, the order id and the
                                // same "1" and "2" that were passed to getTransactionUrl.
                                GA.sendEventToGA("儲值收據", "Gmail=" + TelInfo.getUID(mContext) + " 價格=" + myCard_point + " tid=" + tid + " 付費管道=" + "1" + " 購買種類=" + "2");
                            }
                            else
                            {
                                // A rejection is recorded with the server's description, total and
                                // code, then shown in a second dialog.
                                GA.sendEventToGA("點數取得失敗", "myCard: return_description=" + rtnDescription + " point_total=" + point_total + " return_code=" + jObj.getString("return_code"));
                                RingToneDialog.show(mContext, "訊息", "更新點數失敗︰" + rtnDescription, "確定", "", true, new RingToneDialog.Callback() {

                                    @Override
                                    public void onPosBtnClick(DialogInterface dialog)
                                    {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegBtnClick(DialogInterface dialog)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed reply is only printed; finish() below still runs.
                            e.printStackTrace();
                        }
                        
                        // Runs after every positive tap, whether the reply was accepted, rejected
                        // or unparsable.
                        finish();
                    }

                    // The negative label passed above is empty, and this handler does nothing.
                    @Override
                    public void onNegBtnClick(DialogInterface dialog)
                    {
                    }
                });
                
                // RESULT_OK is set once the request itself succeeds, independent of return_code
                // and of the user tapping the dialog.
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onRequestFailed(final String errMsg)
            {
                // A failed request is only logged: the user gets no dialog and no result is set.
                MyLog.i(TAG, TAG + " into upload purchased data onRequestFailed, reason: " + errMsg);
            }
        });
        
        // The converted amount, not the raw MyCard points, goes into the URL; a 150-point card
        // sends "200".
        String url = ApiBank.getTransactionUrl(mContext, getHQRingToneCutPoints(myCard_point), tid, "", "1", "2");
        MyLog.i(TAG, TAG + " generate transactionUrl: " + url);
        
        net.get(url, true);
    }
    
    /**
     * Maps a MyCard point amount to the app's point amount: 150 gives "200", 350 gives "700", any
     * other number gives "0". Integer.valueOf throws NumberFormatException on null or non-numeric
     * text.
     */
    private String getHQRingToneCutPoints(final String myCard_point)
    {
        switch (Integer.valueOf(myCard_point))
        {
        case 150:
            return "200"; // for MyCard

        case 350:
            return "700"; // for MyCard

        default:
            return "0";
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home action finishes the activity, and the item is still passed on to the
        // superclass.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
