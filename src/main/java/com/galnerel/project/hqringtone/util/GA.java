/*
 * Builds a Google Analytics screen path from page names and sends screen-view and event hits
 * through trackers that are created on first use. setCurrentPage turns each page name into a
 * change of the static pagePath, and leavePage cuts levels off again.
 * setCurrentPageAndSendPageToGA and the two-argument sendEventToGA read that path as the screen
 * name and event category, so the page must be set before an event is sent if it is to be filed
 * under it. Trial-listen labels are remembered so that later download events can say whether the
 * song was previewed.
 */
package com.galnerel.project.hqringtone.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.galnerel.project.hqringtone_cut.Common;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class GA {
	/**
	 * Separator between path levels. The checks below put it before a page name, so they match a
	 * level only when it is not the root.
	 */
	public static final String TREESIGN = ">";

	private static final String PROPERTY_ID = "UA-00000000-0";
	/**
	 * Labels already sent with LISTEN_TRIAL_MUSIC_CLICK. Each label is added once, and nothing in
	 * this class removes it.
	 */
	private static ArrayList<String> trialMusic = new ArrayList<String>();

	/**
	 * Identifies the tracker to use.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	private static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();;
	/**
	 * Keeps at most one Tracker per TrackerName and reuses a single GoogleAnalytics instance built
	 * from Common.getInstance(). It is synchronized so that two threads cannot both create a
	 * tracker for the same name.
	 */
	synchronized public static Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			if (analytics == null) {
				analytics = GoogleAnalytics.getInstance(Common.getInstance());
			}
			Tracker t = analytics.newTracker(PROPERTY_ID);
			if (t != null) {
				t.enableAdvertisingIdCollection(true);
			}
			mTrackers.put(trackerId, t);

		}

		return mTrackers.get(trackerId);
	}

	public static class Category {
		public static final String INFO = "資訊";

		public static final String MY = "我的";
		public static final String SEARCH = "搜尋";
		public static final String HISTORY = "歷年精選";
		public static final String ALBUM = "專輯曲目";

		public static final String NEW = "新曲推薦";
		public static final String BY_ARTIST = "依歌手";
		public static final String BY_ALBUM = "依專輯";
		public static final String BY_SONG = "依歌曲";

		public static final String PROMOTE = "推薦";
		public static final String SORT = "排行";
		public static final String MEMBER_FREE = "會員免費";
		public static final String NEWEST = "最新";

		public static final String JPKR = "日韓";
		public static final String CHINESE = "華語";
		public static final String WEST = "西洋";

		public static final String INCOMING = "進線量";
		public static final String CUT = "鈴聲剪輯";
		public static final String EDIT = "剪輯";
		public static final String DOWNLOAD = "下載紀錄";
		public static final String SEARCH_RESULT = "搜尋結果";
	}

	public static class Action {
		public static final String DIALOG_SET_NOTIFICATION_CLICK = "點擊設為通知鈴聲";
		public static final String DIALOG_SET_RING_CLICK = "點擊設為來電鈴聲";
		public static final String DIALOG_SET_ALARM_CLICK = "點擊鬧鈴";
		public static final String DIALOG_RENAME_CLICK = "點擊重新命名";
		public static final String DIALOG_RENAME_CANCEL_CLICK = "點擊重新命名>取消";
		public static final String DIALOG_RENAME_COMFIRM_CLICK = "點擊重新命名>更改";
		public static final String DIALOG_DELETE_CLICK = "點擊刪除";
		public static final String DIALOG_DELETE_CANCEL_CLICK = "點擊刪除>取消";
		public static final String DIALOG_DELETE_COMFIRM_CLICK = "點擊刪除>確定";
		public static final String DIALOG_EDIT_CLICK = "點擊鈴聲剪輯";
		public static final String DIALOG_GOTO_LINE_CLICK = "點擊前往設定LINE訊息音";
		public static final String DIALOG_GOTO_LINE_CANCEL_CLICK = "點擊前往設定LINE訊息音>取消";
		public static final String DIALOG_GOTO_LINE_COMFIRM_CLICK = "點擊前往設定LINE訊息音>前往LINE";
		public static final String DIALOG_DEPOSIT_PROMOTE_SHOW = "彈出儲值廣告對話框";
		public static final String DIALOG_DEPOSIT_PROMOTE_CANCEL_CLICK = "點擊儲值廣告對話框>取消";
		public static final String DIALOG_DEPOSIT_PROMOTE_DEPOSIT_CLICK = "點擊儲值廣告對話框>儲值";
		public static final String DIALOG_INSUFFICIENT_POINT_SHOW = "彈出點數不足對話框";
		public static final String DIALOG_INSUFFICIENT_POINT_CANCEL_CLICK = "點擊點數不足對話框>取消";
		public static final String DIALOG_INSUFFICIENT_POINT_DEPOSIT_CLICK = "點擊點數不足對話框>儲值";

		public static final String LOGIN_GMAIL = "登入的Gmail";

		public static final String SONG_NORMAL_CLICK = "點擊歌曲(彈出專輯曲目、歷年精選)";
		public static final String SUBSCRIBE_CLICK = "點擊月租";
		public static final String DIRECT_CUT = "下載完後是否直接進行剪輯";

		public static final String LISTEN_TRIAL_MUSIC_CLICK = "點擊試聽";
		public static final String SAVED = "儲存";
		public static final String DOWNLOAD_CLICK = "點擊下載";
		public static final String COMFIRM_DOWNLOAD_CLICK = "點擊確認下載";
		public static final String SAVE_CLICK = "點擊儲存";
		public static final String ALBUM_CLICK = "點擊專輯曲目";
		public static final String HISTORY_CLICK = "點擊歷年精選";

		public static final String MYCARD_RECHARGE_CLICK = "點擊myCard儲值";

		public static final String MYCARD_CLICK = "點擊myCard";

		public static final String POINT_700_CLICK = "點擊700點單次包";
		public static final String POINT_200_CLICK = "點擊200點單次包";
		public static final String JOIN_MEMBER_CLICK = "點擊加入月租更划算";
		public static final String GET_MEMBER_POINT_CLICK = "領月租點數";

		public static final String GOOGLE_PAY_CLICK = "點擊使用Google付費";
		public static final String BILLING_HELP_CLICK = "點擊資費說明";
		public static final String HELP_CLICK = "點擊剪輯教學";
		public static final String USAGE_HELP_CLICK = "點擊服務說明";
		public static final String PROVISION_CLICK = "點擊使用條款";
		public static final String MOREAPP_CLICK = "點擊應用推薦";

		public static final String RESET_CLICK = "點擊重置";

		public static final String CHANGE_EMAIL = "更換E-mail";
		public static final String KEEP_EMAIL = "繼續使用原E-mail";

		public static final String SET_RINGTONE = "設定鈴聲";
		public static final String SET_ALARM = "設定鬧鈴";
		public static final String SET_NOTIFICATION = "設定通知鈴聲";

		public static final String INCOMING_GOOGLEPLAY = "GooglePlay";
		public static final String INCOMING_NOTGOOGLEPLAY = "非GooglePlay版";

		public static final String IAP_RECEIPT = "儲值收據";
		public static final String PURCHASE_FINISHED = "交易成功";
		public static final String IAP_FAILED = "儲值失敗";
		public static final String TRANSACTION_FAILED = "儲值成功後回傳示範科技申請點數失敗";
		public static final String GET_POINT_FAILED = "點數取得失敗";
		public static final String GET_DOWNLOAD_URL_FAILED = "音檔下載網址取得失敗";
		public static final String GIVE_POINT_FINISHED = "給點成功";
	}

	/**
	 * Current screen path, with the root level first and the levels joined by TREESIGN; the empty
	 * string means no page is set.
	 */
	private static String pagePath = "";
	private static String lastMainPage = "";
	private static String lastEvent = "";

	/**
	 * Applies pageName to pagePath by the rules of its group and returns whether a screen should
	 * be reported. It returns false for a null or empty name, and also when the page is already on
	 * the path. A name outside every listed group leaves the path unchanged but still returns
	 * true.
	 */
	public static boolean setCurrentPage(String pageName) {
		if (TextUtils.isEmpty(pageName))
			return false;
		switch (pageName) {
		// Second-level pages cut the path back to its root and put pageName after it, dropping any
		// deeper levels: SORT>CHINESE>INFO with JPKR gives SORT>JPKR.
		case Category.JPKR:
		case Category.CHINESE:
		case Category.WEST:
			if (getCurrentPage().contains(TREESIGN + pageName))
				return false;
			else {
				if (getCurrentPage().contains(TREESIGN))
					setPagePath(getCurrentPage().substring(0, getCurrentPage().indexOf(TREESIGN)));
				setPagePath(getCurrentPage() + TREESIGN + pageName);
			}
			break;
		// Root pages reset the path to pageName alone, unless the path already starts with it.
		// MY>EDIT with SEARCH gives SEARCH, while SEARCH>SEARCH_RESULT with SEARCH is kept as it
		// is and returns false.
		case Category.SORT:
		case Category.PROMOTE:
		case Category.MEMBER_FREE:
		case Category.NEWEST:
		case Category.SEARCH:
		case Category.MY:
			if (!TextUtils.isEmpty(getCurrentPage()) && getCurrentPage().indexOf(pageName) == 0)
				return false;
			else
				setPagePath(pageName);
			break;

		case Category.EDIT:
			if (getCurrentPage().contains(TREESIGN + pageName)) {
				return false;
			}
			setPagePath(getCurrentPage() + (TextUtils.isEmpty(getCurrentPage()) ? "" : TREESIGN) + pageName);
			break;
		// The three BY_ levels replace one another in place. The path is cut just past the
		// separator before whichever one is present, pageName goes there, and any later levels are
		// dropped. For example, PROMOTE>BY_ARTIST>INFO with BY_SONG gives PROMOTE>BY_SONG.
		case Category.BY_ALBUM:
		case Category.BY_ARTIST:
		case Category.BY_SONG:
			if (getCurrentPage().contains(TREESIGN + Category.BY_ARTIST)) {
				setPagePath(getCurrentPage().substring(0, getCurrentPage().indexOf(Category.BY_ARTIST)) + pageName);
			} else if (getCurrentPage().contains(TREESIGN + Category.BY_SONG)) {
				setPagePath(getCurrentPage().substring(0, getCurrentPage().indexOf(Category.BY_SONG)) + pageName);
			} else if (getCurrentPage().contains(TREESIGN + Category.BY_ALBUM)) {
				setPagePath(getCurrentPage().substring(0, getCurrentPage().indexOf(Category.BY_ALBUM)) + pageName);
			} else
				setPagePath(getCurrentPage() + (TextUtils.isEmpty(getCurrentPage()) ? "" : TREESIGN) + pageName);
			break;
		// Detail pages are added as the deepest level unless they are already a non-root level, so
		// SORT>JPKR with INFO gives SORT>JPKR>INFO.
		case Category.INFO:
		case Category.HISTORY:
		case Category.ALBUM:
			if (getCurrentPage().contains(TREESIGN + pageName))
				return false;
			else
				setPagePath(getCurrentPage() + (TextUtils.isEmpty(getCurrentPage()) ? "" : TREESIGN) + pageName);
			break;
		// These work like the JPKR group and replace everything below the root:
		// SEARCH>SEARCH_RESULT>INFO with DOWNLOAD gives SEARCH>DOWNLOAD.
		case Category.DOWNLOAD:
		case Category.SEARCH_RESULT:
		case Category.CUT:
		case Category.NEW:
			if (getCurrentPage().contains(TREESIGN + pageName)) {
				return false;
			}
			if (getCurrentPage().contains(TREESIGN))
				setPagePath(getCurrentPage().substring(0, getCurrentPage().indexOf(TREESIGN)));
			setPagePath(getCurrentPage() + TREESIGN + pageName);
			break;
		default:
			break;
		}

		MyLog.i("GA", "setCurrentPage(" + pageName + ")=" + getCurrentPage());
		return true;
	}

	/**
	 * Sends a screen view only when setCurrentPage returns true, so a repeated call for a page
	 * already on the path sends nothing.
	 */
	public static void setCurrentPageAndSendPageToGA(String pageName) {
		if (setCurrentPage(pageName)) {
			MyLog.i("GA", "sendScreenNameToGA:" + getCurrentPage());
			final String mainPage;
			if (getCurrentPage().contains(TREESIGN)) {
				mainPage = getCurrentPage().substring(0, getCurrentPage().indexOf(TREESIGN));
			} else
				mainPage = getCurrentPage();

			if (mainPage.equals(Category.SORT) || mainPage.equals(Category.NEWEST)
					|| mainPage.equals(Category.MEMBER_FREE) || mainPage.equals(Category.MY)
					|| mainPage.equals(Category.PROMOTE)) {
				lastMainPage = getCurrentPage();
			}

			Tracker mTracker = getTracker(TrackerName.APP_TRACKER);
			// The user ID is set on the tracker only when one exists. Once set, it stays there for
			// later hits from every send method.
			if (!TextUtils.isEmpty(TelInfo.getUID(Common.getInstance())))
				mTracker.set("&uid", TelInfo.getUID(Common.getInstance()));

			// When the path is empty, the tracker keeps its previous screen name and the hit goes
			// out under that name.
			if (!TextUtils.isEmpty(getCurrentPage()))
				mTracker.setScreenName(getCurrentPage());

			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			if (DebugController.DISPLAY_GA) {
				Common.showToast(null, "Screen\n" + getCurrentPage(), Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Sets the given category as the tracker's screen name, which also applies to later hits.
	 * Unlike the two-argument form, it skips the trial-listen bookkeeping, lastEvent and the debug
	 * toast.
	 */
	public static void sendEventToGA(String category, String action, String label) {
		Tracker mTracker = getTracker(TrackerName.APP_TRACKER);
		if (!TextUtils.isEmpty(TelInfo.getUID(Common.getInstance())))
			mTracker.set("&uid", TelInfo.getUID(Common.getInstance()));

		if (!TextUtils.isEmpty(category))
			mTracker.setScreenName(category);

		mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	public static void sendEventToGA(String action, String label) {
		// A null action throws NullPointerException here, because a switch on a String
		// dereferences it.
		switch (action) {
		case Action.LISTEN_TRIAL_MUSIC_CLICK:
			// A repeated trial of the same label is neither recorded nor sent, so each song counts
			// once.
			if (trialMusic.contains(label)) {
				return;
			}
			trialMusic.add(label);
			MyLog.i("GA", "addTrialMusic=" + label);
			break;
		case Action.DOWNLOAD_CLICK:
		case Action.COMFIRM_DOWNLOAD_CLICK:
			// The song label is replaced by one of two fixed labels. After
			// LISTEN_TRIAL_MUSIC_CLICK with label A, a DOWNLOAD_CLICK with A sends the first
			// label, and any other song sends the second.
			label = trialMusic.contains(label) ? "有先試聽過" : "沒有先試聽過";
			break;
		}

		MyLog.i("GA", "sendEventToGA: category=" + getCurrentPage() + "、action=" + action + "、label=" + label);

		Tracker mTracker = getTracker(TrackerName.APP_TRACKER);
		if (!TextUtils.isEmpty(TelInfo.getUID(Common.getInstance())))
			mTracker.set("&uid", TelInfo.getUID(Common.getInstance()));

		if (!TextUtils.isEmpty(getCurrentPage()))
			mTracker.setScreenName(getCurrentPage());

		// The category is the current path, so the event is filed under whatever page
		// setCurrentPage or leavePage last left.
		mTracker.send(new HitBuilders.EventBuilder().setCategory(getCurrentPage()).setAction(action).setLabel(label)
				.build());

		lastEvent = "Category:[" + getCurrentPage() + "]   Action:[" + action + "]   Label:[" + label + "]";

		if (DebugController.DISPLAY_GA) {
			Common.showToast(null, "Event\nCategory\n" + getCurrentPage() + "\nAction\n" + action + "\nLabel\n" + label,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Cuts the path at the last level named category, dropping the one-character separator
	 * before it. SORT>JPKR>INFO with JPKR gives SORT; SEARCH>SEARCH_RESULT with SEARCH gives "".
	 * At index 0 the path becomes empty; if absent, it is unchanged.
	 */
	public static void leavePage(String category) {
		// Only whole levels match: leaving 搜尋 does not cut inside 搜尋結果.
		int index = (TREESIGN + getCurrentPage() + TREESIGN).lastIndexOf(TREESIGN + category + TREESIGN);
		// The padded string runs one character ahead of the path, so index - 1 is where the
		// separator before the level sits in the path. In >SORT>JPKR>INFO> the match for JPKR is
		// at 5, so SORT>JPKR>INFO is cut at 4.
		if (index > 0) {
			setPagePath(getCurrentPage().substring(0, index - 1));
		} else if (index == 0) {
			setPagePath("");
		}
		MyLog.i("GA", "leavePage(" + category + ")=" + getCurrentPage());
	}

	private static void setPagePath(final String pagePath) {
		GA.pagePath = pagePath;
	}

	public static String getCurrentPage() {
		return pagePath;
	}

	private static GoogleAnalytics analytics;

	public static String getLastEvent() {
		return lastEvent;
	}
}
