package com.android.tapjoy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.util.MyLog;
import com.norvino.utility.TopView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Hashtable;

/**
 * Base activity for Tapjoy points. Results reach the UI only through the callback set with
 * setTapjoyCallback, always posted to the UI thread. A subclass must assign progress; while it is
 * null, setProgressOfTapjoy does nothing.
 */
public class TapjoyActivity extends ActionBarActivity {

	/**
	 * Debug
	 */
	public static final String TAG = "[TapjoyActivity]";

	/**
	 * 進度條，用來show/hide取得Tapjoy幣值的進度
	 */
	protected ProgressBar progress  = null;

	protected TopView tapjpoyStupidBtn = null;

	/**
	 * 用來延遲隱藏進度條
	 */
	static Handler mHandler         = null;

	/**
	 * TapjoyActivity回調，功能:
	 * 1. 取得坦金點數失敗，或花坦金點數失敗時，會發callback，讓UI知道要做處理<br>
	 * 2. 坦金點數變更時，會有callback讓UI知道如何改變UI
	 */
	public interface TapjoyCallback {
		/**
		 * get tapjoy coin fail or spend tapjoy coin fail<br>
		 * 送出get坦金請求，或送出coin請求後，結果是請求失敗，就會收到這個callback
		 * @param failMsg tapjoy的錯誤訊息
		 */
	    void onResponseFailed(String failMsg);

	    /**
	     * tapjoy coin(坦金點數) changed
	     * 取得Tapjoy幣值後，或花坦金消費完的回應，如果結果是成功，就要回傳新的幣值
	     * @param tapjoyTotal 新的坦金點數
	     */
	    void onTapjoyCoinChanged(int tapjoyTotal);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler is static, so every new instance replaces the one used for delayed hiding.
		// It is created in onCreate, which runs on the UI thread, so it posts to the main looper.
		mHandler = new Handler();

		// Create a Hashtable and include a String key-value pair for debugging.
		final Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("enable_logging", "true");


	}

	protected void onResume() {
		super.onResume();
		setProgressOfTapjoy(0);                                 // onResume()時，不管之前進度條在做什麼，從頭來
	}

	/**
	 * on connect success callback<br>
	 * 開始對tapjoy server取回Tapjoy幣值
	 */
	public void onConnectSuccess() {
		getTapjoyCoin();
	}

	/**
	 * 到tapjoy server取回Tapjoy幣值，開始跑進度，如果中間有fail，進度會歸0<br>
	 * 然後發起callback，讓UI有對策
	 */
	public void getTapjoyCoin() {
		MyLog.i(TAG, TAG + " 向tapjoy server請求取得既存幣值");
		// The bar goes to 60 when the request is sent, then to 100 on success or 0 on failure.
		setProgressOfTapjoy(60);
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			/**
			 * This callback provides the error message on fail to get Tap Points.
			 */
			@Override
			public void getUpdatePointsFailed(final String error) {
				MyLog.i(TAG, TAG + " getUpdatePointsFailed: " + error);
				setProgressOfTapjoy(0);                         // get fail, then set beg of the progress bar
				if(mTapjoyCallback != null) {
					// Posting keeps the UI callback on the UI thread, whatever thread the notifier
					// runs on.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mTapjoyCallback.onResponseFailed(error);
						}
					});
				}
			}
			/**
			 * This callback provides the currency name and the amount of currency.
			 */
			@Override
			public void getUpdatePoints(String currencyName, final int pointTotal) {
				MyLog.i(TAG, TAG + " 幣名: " + currencyName + ", 金額: " + pointTotal);
				setProgressOfTapjoy(100);
				// A total of 0 still sets the bar to 100 but never reaches onTapjoyCoinChanged.
				// Only positive totals are passed on.
				if(pointTotal > 0) {
					if(mTapjoyCallback != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mTapjoyCallback.onTapjoyCoinChanged(pointTotal);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 設定進度條的進度<br>
	 * 不管從哪一個thread call來都可以控制UI正確<br>
	 * 當進度條進度達到100時，會在一秒後自動隱藏<br>
	 * 百分比是0時，也會自動隱藏
	 *
	 * @param process 進度條百分比
	 */
	public void setProgressOfTapjoy(final int process) {
		if(progress != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress.setProgress(process);
					// The value is kept even while hidden. For example, 60 shows the bar at 60%,
					// and 0 sets it to 0 and hides it.
					progress.setVisibility((process == 0) ? View.INVISIBLE : View.VISIBLE);
					// The hide fires 1000 ms later. A later call inside that second does not
					// cancel it, so the bar is hidden when it fires.
					if(mHandler != null && process == 100) {    // 成功，一秒後隱藏進度條
						mHandler.postDelayed(new Runnable(){
							public void run() {
								progress.setVisibility(View.INVISIBLE);
							}
						}, 1000);
					}
				}
			});
		}
	}

	/**
	 * With null, results are only logged, and the progress bar still updates.
	 */
	private TapjoyCallback mTapjoyCallback = null;
	public void setTapjoyCallback(TapjoyCallback tapjoyCallback) {
		mTapjoyCallback = tapjoyCallback;
	}

	/**
	 * spendTapjoyCoin<br>
	 * async. call
	 * @param gift_point gift point value
	 */
	public void spendTapjoyCoin(final int gift_point) {
		MyLog.i(TAG, TAG + " 欲花金額: " + gift_point);
		// Spending does not touch the progress bar. On success the new total is passed on even
		// when it is 0, unlike getTapjoyCoin.
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(gift_point, new TapjoySpendPointsNotifier() {
			/**
			 * This callback notifies the application that the SpendTapPointsRequest has completed.
			 * @param pointTotal
			 */
			public void getSpendPointsResponse(String currencyName, final int pointTotal) {
				MyLog.i(TAG, TAG + " getSpendPointsResponse pointTotal: " + pointTotal);
				if(mTapjoyCallback != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mTapjoyCallback.onTapjoyCoinChanged(pointTotal);
						}
					});
				}
			}

			/**
			 * This callback notifies the application that the SpendTapPointsRequest has failed.
			 * @param error The error message logged when the SpendTapPointsRequest fails.
			 */
			@Override
			public void getSpendPointsResponseFailed(final String error) {
				// A spend failure is forwarded to the callback and is not logged.
				if(mTapjoyCallback != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mTapjoyCallback.onResponseFailed(error);
						}
					});
				}
			}
		});
	}

	/**
	 * fail with tapjoy connect<br>
	 * 記log
	 */
	public void onConnectFail() {
		MyLog.e(TAG, "Tapjoy connect call failed.");
	}

	public static boolean isGooglePlayOn = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
