/*
 * Builds the request URLs the app sends to the ringtone backend and to a few outside services.
 * Most builders just append query parameters to fixed base addresses. The user-bound builders
 * encrypt the stored email with AESUtils.encrypt, URL-encode the Base64 result as uid, and add a
 * device string from TelInfo as dsn. The encrypted value passes through the shared static
 * AESencrypt field, so each call overwrites what the previous one left there. Purchase URLs also
 * carry a user_chk hash, and deleteAccount sends its own request through Networks.
 */
package com.galnerel.project.hqringtone.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.security.Security;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ApiBank {
	public static final String TAG = "ApiBank";
	public static final String SERVER_TIME = "https://apps.ringtone.example/android/mp3cut/time.jsp";
	public static final String GET_SONGLIST = "https://apps.ringtone.example/android/mp3cut/get_song_list.jsp?";
	public static final String PROMOTE = "https://apps.ringtone.example/android/mp3cut/get_promote_list.jsp?service_id=657&format_type=2";
	public static final String PROMOTE_DETAIL = "https://apps.ringtone.example/android/mp3cut/get_promote_data.jsp?service_id=657&format_type=2&promote_id=";
	public static final String SEARCH_RECOMMEND_SONG = "https://apps.ringtone.example/android/mp3cut/get_recommend_list.jsp?format_type=2";
	
	public static final String GET_ALBUM_LIST = "https://apps.ringtone.example/android/mp3cut/get_album_list.jsp?";
	public static final String GET_ALBUM_LIST_BY_SINGER = "https://apps.ringtone.example/android/mp3cut/get_album_list_by_singer.jsp?";
	public static final String GET_SONG_LIST_BY_ALBUM = "https://apps.ringtone.example/android/mp3cut/get_song_list_by_album.jsp?";
	public static final String SEARCH_SONG = "https://apps.ringtone.example/android/mp3cut/search.jsp?";
	
	public static final String GET_REALDOWNLOADURL = "https://apps.ringtone.example/android/mp3cut/get_down_url.jsp?service_id=657&";
	public static final String GET_POINT = "https://apps.ringtone.example/android/mp3cut/get_points.jsp?uid=";
	public static final String GET_MYDOWNLOADLIST = "https://apps.ringtone.example/android/mp3cut/get_down_list.jsp?";
	public static final String GET_USERINFO = "https://apps.ringtone.example/android/mp3cut/get_user_info.jsp?service_id=657&";
	public static final String TRANSACTION = "https://apps.ringtone.example/android/mp3cut/purchase_point.jsp?";
	public static final String TRANSACTIONV_USER_CURRENT_STATUS = "https://sub.ringtone.example/api/subStatus?";
	public static final String GET_FCM_INFO = "https://iid.googleapis.com/iid/info/";
	public static final String DELETE_ACCOUNT = "https://apps.ringtone.example/android/mp3cut/del_account.jsp?service_id=657";
	public static final String CUT_DATA = "https://apps.ringtone.example/android/mp3cut/update_mp3cut_data.jsp?";
	public static final String TRANSACTION_TAPJOY = "";
	public static final String GET_THUMBNAIL = 	"https://img.ringtone.example/pic/album/jpg/100x100/";	
	/**
	 * Page size last used for song lists; getSongListUrl overwrites it on every call.
	 */
	public static int everytime_song_count = 30;
	/**
	 * Holds the last encrypted email. If encrypt throws, the value from an earlier call, or null
	 * before any success, is what gets URL-encoded next.
	 */
	private static String AESencrypt;
	public static String getSongListUrl(int get_type , int count , int format_type , int nowPage){
		StringBuilder result = new StringBuilder(GET_SONGLIST);
		everytime_song_count = count ;
		// Example: get_type 1, count 30, format_type 2, nowPage 0 gives
		// get_song_list.jsp?get_type=1&count=30&format_type=2&nowpage=0.
		result.append("get_type="+String.valueOf(get_type)+"&count="+String.valueOf(count)
				+"&format_type="+String.valueOf(format_type)+"&nowpage="+String.valueOf(nowPage));
		Log.i("develop",result.toString());
		return result.toString();
	}
	public static String getThumbUrl(String album_id){
		return GET_THUMBNAIL+album_id+".jpg";
	}
	public static String getSearchSongUrl(String keywords ,int count){
		// The count argument is sent as get_type, while the count parameter is fixed at 50.
		// Keywords are appended as given, without URL encoding.
		String parm = "get_type="+count+"&keyword=";
		return SEARCH_SONG+parm+keywords+"&count=50&format_type=2";
	}
	public static String getPointUrl(Context context){
				
		try {
			// uid comes from the static encrypt with the key and IV passed here; a key that is not
			// 16 characters makes encrypt return null.
			AESUtils.getInstance("YOUR_AES_KEY_16B");
			AESencrypt = AESUtils.encrypt(TelInfo.getEmailFromDB(context), "YOUR_AES_KEY_16B","0102030405060708");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// toURLEncoded turns a null or empty ciphertext into an empty string rather than null, so
		// the equals check below cannot throw.
		String uid = toURLEncoded(AESencrypt);
		String dsn = TelInfo.getSerialAndImeiEncode(context);
		// On this value the method shows two toasts and returns null, so callers must handle a
		// missing URL. Toasts need a thread with a Looper, normally the UI thread.
		if(uid.equals("error")){
			Toast.makeText(context, "點數取得失敗!", Toast.LENGTH_SHORT).show();
			Toast.makeText(context, "偵測到SIM已更換，無法再取得點數。", Toast.LENGTH_LONG).show();
			return null;
		}
		MyLog.i(TAG, "ApiBank getPointUrl: " + GET_POINT + uid);
		// GET_POINT already ends with uid=, so the encoded id follows it directly, and dsn comes
		// after it.
		String result = GET_POINT + uid + "&dsn=" + dsn;
		return result;
	}
	public static String getUserInfo(Context context){
		try {
			AESUtils.getInstance("YOUR_AES_KEY_16B");
			AESencrypt = AESUtils.encrypt(TelInfo.getEmailFromDB(context), "YOUR_AES_KEY_16B","0102030405060708");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String uid = toURLEncoded(AESencrypt);
		String dsn = TelInfo.getSerialAndImeiEncode(context);
		StringBuilder url = new StringBuilder();
		url.append(GET_USERINFO);
		// GET_USERINFO ends with &, so uid is appended without a separator of its own.
		url.append("uid="+uid);
		url.append("&dsn="+dsn);
		MyLog.d(TAG, "ApiBankUserInfo : "+url.toString());
		return url.toString();
	}
	public static String getRealDownloadSongUrl(Context context ,String shelf_content_id ){
		
		StringBuilder download_url = new StringBuilder(GET_REALDOWNLOADURL);
		try {
			AESUtils.getInstance("YOUR_AES_KEY_16B");
			AESencrypt = AESUtils.encrypt(TelInfo.getEmailFromDB(context), "YOUR_AES_KEY_16B","0102030405060708");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String uid = toURLEncoded(AESencrypt);
		if(uid.equals("error")){
			Toast.makeText(context, "鈴聲下載失敗!", Toast.LENGTH_SHORT).show();
			Toast.makeText(context, "針測到SIM已更換，無法下載。", Toast.LENGTH_LONG).show();
			return null;
		}
		download_url.append("uid="+ uid );
		download_url.append("&shelf_content_id="+shelf_content_id);
		// chk depends only on shelf_content_id; see getCHK.
		download_url.append("&chk="+getCHK(shelf_content_id));
		
		MyLog.i(TAG, "ApiBank download link: "+download_url.toString());
		return download_url.toString();
	}
	private static String getCHK(String shelf_content_id){
		String UID = "54717678";
		long chk1;
		// Adds 947 times the content id to a fixed base. For id 100 that is 54717678 + 94700 =
		// 54812378. A non-numeric id throws NumberFormatException, which is not caught here.
		chk1 = Long.valueOf(UID) + (Long.valueOf(shelf_content_id)*947);
		return String.valueOf(chk1);
	}
	// user_chk is the MD5 of email#server_token
	private static String getUserCHK(Context context){
		
		String userChk = "";
		String userChk_MD5 = "";
		// Without a stored server_token, or if hashing fails, the method returns an empty string
		// and the URL then carries an empty user_chk.
		if(QuickDB.getDbValue(context, "server_token")!=null){
			userChk = TelInfo.getEmailFromDB(context) + "#" +QuickDB.getDbValue(context, "server_token");
			MyLog.i(TAG, "ApiBank userChk built");
			try {
				userChk_MD5 = Security.encryptMD5(userChk);
				MyLog.i(TAG, "ApiBank userChk_MD5: " +userChk_MD5);
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.e(TAG, "ApiBank Exception: " +e.getMessage());
			}
		}else{
			MyLog.e(TAG, "ApiBank 尚未跟Server取到 server_token");
		}
		MyLog.i(TAG, "ApiBank userChk_MD5: " +userChk_MD5);
		return userChk_MD5;
	}
	public static String getMyDownloadListUrl(Context context , int format_type){
		String uid="";
		try {
			AESUtils.getInstance("YOUR_AES_KEY_16B");
			AESencrypt = AESUtils.encrypt(TelInfo.getEmailFromDB(context), "YOUR_AES_KEY_16B","0102030405060708");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		uid = toURLEncoded(AESencrypt);
		// Parameter order is format_type, uid, dsn. This builder has no uid check, so an empty uid
		// is sent as is.
		String format_type_result = "format_type="+format_type;
		String user_info = "&uid="+uid;
		String devices_info ="&dsn="+TelInfo.getSerialAndImeiEncode(context);
		return GET_MYDOWNLOADLIST + format_type_result+user_info+devices_info;
	}
	public static String getTransactionUrl(Context context , String p_point,String p_tid,String p_token,String paytype,String pst) {
		return getTransactionUrl(context, p_point, p_tid, p_token, paytype, pst, null);
	}
	public static String getTransactionUrl(Context context , String p_point,String p_tid,String p_token,String paytype,String pst, JSONObject mail_all) {
		try {
			AESUtils.getInstance("YOUR_AES_KEY_16B");
			AESencrypt = AESUtils.encrypt(TelInfo.getEmailFromDB(context), "YOUR_AES_KEY_16B","0102030405060708");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		StringBuilder result = new StringBuilder(TRANSACTION);
		// TRANSACTION already ends with ?, so this first parameter produces ?&uid=.
		result.append("&uid="+toURLEncoded(AESencrypt));
		result.append("&dsn="+TelInfo.getSerialAndImeiEncode(context));
		// p_tid, p_token and p_point must be non-null because trim is called on them; blank values
		// are left out of the URL.
		if(!TextUtils.isEmpty(p_tid.trim()))
			result.append("&tid="+p_tid);
		if(!TextUtils.isEmpty(p_token.trim()))
			result.append("&token="+p_token);
		if(!TextUtils.isEmpty(p_point.trim()))
			result.append("&point="+p_point);
		result.append("&paytype="+ paytype);
		result.append("&purchase_type="+pst);
		result.append("&user_chk="+getUserCHK(context));
		// auth is always sent as false.
		result.append("&auth="+"false");
		if (null != mail_all){
			MyLog.i("mail_all", mail_all.toString());
			try {
				// The whole JSON object is URL-encoded as a single value. UTF-8 support is
				// guaranteed by Java, so the empty catch is not reached.
				result.append("&mail_all="+URLEncoder.encode(mail_all.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {}
		}
			
		MyLog.i(TAG, "ApiBank trasaction url: "+result.toString());
		return result.toString();
	}
	public static String getUserCurrentSubscriptionStatus(String serviceId, String uid){
		StringBuilder result = new StringBuilder(TRANSACTIONV_USER_CURRENT_STATUS);
		result.append("subId="+serviceId);
		// uid must be non-null, and a blank uid is left out. The caller's serviceId goes into
		// subId, while the serviceId parameter is fixed at 657.
		if(!TextUtils.isEmpty(uid.trim()))
			result.append("&uid="+uid);
		result.append("&serviceId=657");
		return result.toString();
	}
	public static String getTransactionFromTapjoyUrl(Context context , String uid , String point,String free_type) {
		StringBuilder result = new StringBuilder(TRANSACTION_TAPJOY);
		// uid is appended as given, without the encryption the other builders apply.
		result.append("&uid="+uid);
		result.append("&dsn="+TelInfo.getSerialAndImeiEncode(context));
		// Empty point or free_type values are skipped; a null value would throw.
		if(!point.equals(""))
			result.append("&point="+point);
		if(!free_type.equals(""))
			result.append("&free_type="+free_type);
		result.append("&user_chk="+getUserCHK(context));
		
		MyLog.i(TAG, "ApiBank trasaction from Tapjoy url: "+result.toString());
		return result.toString();
	}
	public static String getPromoteDetailUrl(String promote_id){
		return PROMOTE_DETAIL+promote_id;
	}
	public static String getAlbumListBySingerUrl(String singer_id ){
		return GET_ALBUM_LIST_BY_SINGER + "singer_id="+singer_id+"&count=100&format_type=2";
	}
	public static String getAlbumListUrl(int get_type , int count , int format_type , int nowPage){
		StringBuilder result = new StringBuilder(GET_ALBUM_LIST);
		result.append("get_type="+String.valueOf(get_type));
		result.append("&count="+String.valueOf(count));
		result.append("&format_type="+String.valueOf(format_type));
		result.append("&nowpage="+String.valueOf(nowPage));
		MyLog.i("develop",result.toString());
		return result.toString();
	}
	public static String getSongListByAlbumUrl(String album_id,int count , int format_type){
		StringBuilder result = new StringBuilder(GET_SONG_LIST_BY_ALBUM);
		result.append("album_id="+album_id);
		result.append("&count="+String.valueOf(count));
		result.append("&format_type="+String.valueOf(format_type));
		MyLog.i("develop",result.toString());
		return result.toString();
	}
	public static String getSearchRecommendSongUrl() {
		return SEARCH_RECOMMEND_SONG;
	}
	public static String getPromoteUrl() {
		return PROMOTE;
	}
	public static String getServerTime(){
		return SERVER_TIME;
	}
	public static String toURLEncoded(String paramString) {   
		  if (paramString == null || paramString.equals("")) {   
		   return "";   
		  }   
		  try {   
		  // Re-decodes the bytes as UTF-8 before encoding. Null or empty input, and any exception,
		  // yield an empty string.
		  String str = new String(paramString.getBytes(), "UTF-8"); 
		    str = URLEncoder.encode(str, "UTF-8");   
		   return str;   
		  } catch (Exception localException) {   
		    return "";   
		  }   
		 }
	
	// Google FCM instance info
	public static String getUserFCMStatus(String instance_id){
		return GET_FCM_INFO + instance_id + "?details=true";
	}
	public static void deleteAccount(Context context, Networks.NetworkCallback callback){
		// Here uid is TelInfo.getUID as it stands, not the encrypted email. The request is sent at
		// once and its result arrives through callback.
		String UID_match = "&uid="+TelInfo.getUID(context);
		Networks networks = new Networks(context);
		networks.get(DELETE_ACCOUNT+UID_match, false, callback);
	}
	public static String getCutDataUrl(Context context, String shelf_content_id, double start, double end){
		StringBuilder url = new StringBuilder(CUT_DATA);
		url.append("&shelf_content_id="+shelf_content_id);
		url.append("&chk="+getCHK(shelf_content_id));
		try {
			AESUtils.getInstance("YOUR_AES_KEY_16B");
			AESencrypt = AESUtils.encrypt(TelInfo.getEmailFromDB(context), "YOUR_AES_KEY_16B","0102030405060708");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String uid = toURLEncoded(AESencrypt);
		String UID = TelInfo.getUID(context);
		// uid is added only when TelInfo reports a UID, but the value sent is the encrypted email
		// built above.
		if(!TextUtils.isEmpty(UID))
			url.append("&uid="+uid);
		// The exact double is wrapped in a BigDecimal, rounded half-up to two places, then turned
		// back into a double, so trailing zeros drop. For example, start 3.14159 gives 3.14 and
		// end 10.5 gives 10.5.
		url.append("&start="+String.valueOf(new BigDecimal(start).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
		url.append("&end="+String.valueOf(new BigDecimal(end).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));		
		// total is computed from the unrounded values: 10.5 - 3.14159 = 7.35841, which is sent as
		// 7.36.
		double total = end-start;
		url.append("&total="+String.valueOf(new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));		
		MyLog.i(TAG,"ApiBank getCutDataUrl: " + url.toString());
		return url.toString();
	}
	
}
