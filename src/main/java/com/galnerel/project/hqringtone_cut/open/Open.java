/*
 * Launch screen that lets the user into the app only after three steps: the accounts permission is
 * granted, an account email is stored, and the user's profile, subscription status and download
 * list load from the server. onCreate asks for permissions through a dialog, and
 * onRequestPermissionsResult re-asks a few times before pointing to system settings. checkMail and
 * onActivityResult get the email, then onCheckFlowFinish starts the view-model requests. Their
 * LiveData results feed handleGetUserDataSuccess, the version check and ObserveDownloadListData,
 * which finally opens the tutorial or the main screen. The first-use flag read in onCreate is used
 * at both ends of this chain. A failed request ends in callFailedDialog, which exits the process.
 */
package com.galnerel.project.hqringtone_cut.open;

import android.Manifest;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.tapjoy.TapjoyActivity;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.DebugController;
import com.galnerel.project.hqringtone.util.FCM;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.MyDB;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.QuickDB;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone.util.TelInfo;
import com.galnerel.project.hqringtone.util.UpdateAPK;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.TutorialActivity;
import com.galnerel.project.hqringtone_cut.data.UserData;
import com.norvino.utility.SystemManager;

@SuppressWarnings("FieldCanBeLocal")
public class Open extends AppCompatActivity {
    public static final String TAG = "Open";
    /**
     * Request code used by every permission request in this class. onRequestPermissionsResult
     * matches it and judges the outcome by the first entry only, so GET_ACCOUNTS must stay first
     * in each array.
     */
    private static final int PERMISSION_GET_ACCOUNTS = 0;

    private SharedPreferences sp;
    /**
     * Read once in onCreate. It stays true until afterSetupUserInformation writes false after
     * opening the tutorial.
     */
    private boolean isFirstUse;

    private OpenViewModel openViewModel;

    /**
     * Static, so the count lasts as long as the process, even if the activity is recreated. Only
     * the positive button of the first permission dialog resets it to zero.
     */
    private static int permission_get_accounts_disagree_count;

    /**
     * Point-update value from the last "0000" user-data response, kept for other code to read. It
     * is null until such a response arrives.
     */
    public static String point_update = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_layout);

        openViewModel = new ViewModelProvider(this).get(OpenViewModel.class);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so an install with no saved flag counts as first use.
        isFirstUse = sp.getBoolean("isfirstuse", true);
        if (isFirstUse)
            FCM.requestSetStatus("0_OnlyOpen");

        MyLog.i(TAG, "Open onCreate");

        // When the permission is already granted, no dialog is shown and the flow goes straight to
        // the account check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            checkMail();
        } else {
            // The negative handler does nothing, so the flow continues only through the positive
            // button.
            RingToneDialog.show(this, getString(R.string.alert_dialog_permission_title), getString(R.string.alert_dialog_permission_get_account_message),
                    "確定", null, false, new RingToneDialog.Callback() {
                @Override
                public void onPosBtnClick(DialogInterface dialog) {
                    permission_get_accounts_disagree_count = 0;
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added
                    // only on those devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13以上
                        ActivityCompat.requestPermissions(Open.this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GET_ACCOUNTS);
                    } else {
                        ActivityCompat.requestPermissions(Open.this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GET_ACCOUNTS);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onNegBtnClick(DialogInterface dialog) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_GET_ACCOUNTS) {
            // Only grantResults[0] (GET_ACCOUNTS) is checked, so denying any of the other
            // permissions does not stop the flow. An empty results array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkMail();
            } else {
                // The counter allows three re-prompts. Denials one to three show the retry dialog
                // and raise the count to 1, 2 and 3. The fourth denial finds 3, which is not below
                // 3, so the settings dialog is shown instead.
                if (permission_get_accounts_disagree_count < 3) {
                    permission_get_accounts_disagree_count++;
                    RingToneDialog.show(this, getString(R.string.alert_dialog_permission_title), getString(R.string.alert_dialog_permission_get_account_disallow_message),
                            "確定", null, false, new RingToneDialog.Callback() {
                        @Override
                        public void onPosBtnClick(DialogInterface dialog) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13以上
                                // Unlike the first request, the retry on API 33 and above also
                                // asks for READ_MEDIA_AUDIO.
                                ActivityCompat.requestPermissions(Open.this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GET_ACCOUNTS);
                            } else {
                                ActivityCompat.requestPermissions(Open.this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GET_ACCOUNTS);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog) {
                        }
                    });
                } else {
                    RingToneDialog.show(this, getString(R.string.alert_dialog_permission_title), getString(R.string.alert_dialog_permission_disagree_over_five_time),
                            "前往設定", "再說", false, new RingToneDialog.Callback() {
                        @Override
                        public void onPosBtnClick(DialogInterface dialog) {
                            // The process is ended right after settings opens. Returning to the
                            // app then starts it fresh, and onCreate checks the permission again.
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            Process.killProcess(Process.myPid());
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    // 檢查是否已有帳號，沒有就讓使用者選擇
    private void checkMail() {
        // A null UID from TelInfo is taken to mean no account is stored yet. Any other value skips
        // the chooser.
        if (TelInfo.getUID(this) == null) {
            // The system account chooser offers only the two listed account types. Its result
            // comes back through onActivityResult under request code 1, which that method does not
            // compare.
            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google", "com.google.android.legacyimap"}, false, null, null, null, null);
            startActivityForResult(intent, 1);
        } else {  //有帳號
            onCheckFlowFinish();
        }
    }

    // 取得帳號回傳的結果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // "authAccount" is the AccountManager key for the chosen account's name, which is used
            // here as the email.
            String email = data.getStringExtra("authAccount");

            Log.d(TAG, "DATA=" + data.getStringExtra("authAccount"));

            MyDB myDb = new MyDB(this);
            // onCheckFlowFinish reads an "email" value back through QuickDB for logging and
            // analytics.
            myDb.insertValue("data", "email", email);
            myDb.close();

            onCheckFlowFinish();
        } else { // 取消選擇帳號，沒有帳號無法使用，關閉
            // Any result other than RESULT_OK closes the screen, including backing out of the
            // chooser.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the song-bank table first, then starts the user-info request and watches its flag.
     * Registering the observer after the request starts is fine, because LiveData delivers its
     * latest value to an observer that becomes active.
     */
    protected void onCheckFlowFinish() {

        GA.sendEventToGA("登入的Gmail", QuickDB.getDbValue(Open.this, "email"));
        MyLog.i(TAG, "Open email in db: " + QuickDB.getDbValue(this, "email"));

        initialSongBank();

        openViewModel.getUserInfo(this);
        // On true, the user-data observer is registered. The view model sets the flag before the
        // data, so this nested observer still receives the UserData set right afterwards.
        openViewModel.isGetUserDataSuccess().observe(this, isSuccess -> {
            if (!isSuccess) {
                callFailedDialog();
            } else {
                // 接者才開始處理 userData
                openViewModel.getUserData().observe(this, userData -> {
                    handleGetUserDataSuccess(this, userData);
                });
            }
        });
    }

    /**
     * Called only when there is no newer version or the optional update is declined. The status it
     * watches may already be set by the subscription and download requests; LiveData replays it to
     * the new observer.
     */
    private void ObserveDownloadListData(Open open) {
        openViewModel.getDownloadSongListStatus().observe(open, getDataSuccessful -> {
            if (getDataSuccessful) {
                afterSetupUserInformation();
            } else {
                callFailedDialog();
            }
        });
    }

    private void afterSetupUserInformation() {
        // Navigation is posted to the main thread before the activity is started and this screen
        // finishes.
        runOnUiThread(() -> {
            Intent intent = new Intent();
            if (isFirstUse) {
                intent.putExtra("type", TutorialActivity.FIRST_USE_TUTORIAL);
                intent.setClass(this, TutorialActivity.class);
                startActivity(intent);
                // The flag is cleared only when the tutorial actually starts. A launch that fails
                // earlier counts as first use again next time.
                sp.edit().putBoolean("isfirstuse", false).apply();
            } else {
                intent.setClass(this, Main.class);
                startActivity(intent);
            }
            // Finishing removes this screen from the back stack, so going back from the next
            // screen does not return here.
            finish();
        });
    }

    public void handleGetUserDataSuccess(Context context, UserData userData) {

        // "0000" is the only success code. Any other code shows the server's description and
        // closes this screen when confirmed.
        String returnCode = userData.getReturnCode();
        // 做回傳碼的判斷
        if (returnCode.equals("0000")) { // 成功的回傳
            // 按照需求取得使用者資料
            String pointUpdate = userData.getPointUpdate();
            point_update = pointUpdate;
            String memberPoint = userData.getPointTotal();
            // Point total and reward are parsed as decimal integers into shared MemberData. A
            // non-numeric value throws NumberFormatException here.
            MemberData.memberPoint = Integer.parseInt(memberPoint);
            MemberData.point_reward = Integer.parseInt(userData.getPointReward());
            MemberData.marquee = userData.getMarquee();
            QuickDB.addDbValue(context, "server_token", userData.getServerToken());
            MemberData.googlepay_month_status = userData.getGooglepayStatus();
            // The build flag chooses between the store-build fields and the other build's fields.
            // The mycard status, version code and update flag below use the same choice.
            String googleplay_status = DebugController.IS_GOOGLEPLAY_VERSION ? userData.getGooglePlayStatus() : userData.getInformalGooglePlayStatus();
            Log.i(TAG, "Open googleplay_status: " + googleplay_status);
            // Only the exact string "1" turns the flag on.
            TapjoyActivity.isGooglePlayOn = googleplay_status.equals("1");

            String mycard_status = DebugController.IS_GOOGLEPLAY_VERSION ?
                    userData.getMycardStatus() : userData.getInFormalMycardStatus();
            MyLog.i(TAG, "Open mycard_status: " + mycard_status);

            String informal_version_code = DebugController.IS_GOOGLEPLAY_VERSION ?
                    userData.getVersionCode() : userData.getInformalVersionCode();
            String informal_update = DebugController.IS_GOOGLEPLAY_VERSION ? userData.getUpdate() : userData.getInformalUpdate();
            final String informal_apk_url = userData.getInformalApk();
            if (!TextUtils.isEmpty(informal_apk_url)) {
                Log.i(TAG, "Open informal_apk_url: " + informal_apk_url);
            }


            // Reported only on first use, and only when the account starts with a positive reward
            // balance.
            if (isFirstUse && MemberData.point_reward > 0) {
                FCM.requestSetStatus("1_NotUseFreePoint");
            }

            //檢查 server 端 的版本
            if (Integer.parseInt(informal_version_code) > Integer.parseInt(SystemManager.getVersionCode(context))) { //只有更新值1的時候，才要強制更新


                // Reached only when the server version code is greater than the installed one. For
                // example, 120 against 118 comes here, while an equal or lower value goes straight
                // to ObserveDownloadListData. An update flag of "1" forces the update: this
                // dialog's negative handler only dismisses, so the flow never continues into the
                // app.
                if (informal_update.equals("1")) {
                    RingToneDialog.show(context, "訊息", "檢查到新版本需要更新。", "前往更新", "", false, new RingToneDialog.Callback() {
                        @Override
                        public void onPosBtnClick(DialogInterface dialog) {
                            if (DebugController.IS_GOOGLEPLAY_VERSION) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // The store details URL is built from this app's package name. The
                                // activity then finishes, so the app is left for the store.
                                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                                        + SystemManager.getPackageName(context)));
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            } else {
                                // Builds outside the store pass the server's APK URL to UpdateAPK.
                                // The dialog stays open and this activity is not finished here.
                                UpdateAPK.update(Open.this, informal_apk_url);
                            }
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    RingToneDialog.show(context, "訊息", "檢查到新版本，是否前往更新？", "確定", "取消", true, new RingToneDialog.Callback() {
                        @Override
                        public void onPosBtnClick(DialogInterface dialog) {
                            if (DebugController.IS_GOOGLEPLAY_VERSION) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                                        + SystemManager.getPackageName(context)));
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            } else {
                                UpdateAPK.update(Open.this, informal_apk_url);
                            }
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog) {
                            // Declining the optional update resumes the normal flow toward the
                            // download-list result.
                            ObserveDownloadListData(Open.this);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // Whichever branch runs, the subscription request below is still started for every
                // "0000" response. Its completion is what sets the download-list status these
                // observers wait for.
                ObserveDownloadListData(Open.this);
            }

            // 取得用戶目前的訂閱狀態
            openViewModel.loadCurrentSubscriptionStatus(context, TelInfo.getUID(context));
        } else { // 其他的回傳
            // This path has no negative action. Confirming closes the screen.
            RingToneDialog.show(context, "訊息", userData.getReturnDescription(), "確定", "", true, new RingToneDialog.Callback() {
                @Override
                public void onPosBtnClick(DialogInterface dialog) {
                    finish();
                    dialog.dismiss();
                }

                @Override
                public void onNegBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Shown for any failed request in the chain. Confirming calls System.exit(0), which ends the
     * whole process.
     */
    protected void callFailedDialog() {
        // Skips the dialog once the activity is finishing, because its window is going away.
        if (isFinishing()) return;
        RingToneDialog.show(this, "訊息", "資料請求錯誤，請確認您的網路處於連線狀態後重新操作。", "確定", "", true, new RingToneDialog.Callback() {
            @Override
            public void onPosBtnClick(DialogInterface dialog) {
                System.exit(0);
            }

            @Override
            public void onNegBtnClick(DialogInterface dialog) {
            }
        });
    }

    /**
     * Maps each SongBank key to its list constant in the shared static total_song map. The flow
     * repeats this on every run, and a repeated put just replaces the same entry.
     */
    private void initialSongBank() {
        SongBank.total_song.put(SongBank.SORT_NEW, SongBank.SORTNEW);
        SongBank.total_song.put(SongBank.SORT_CHINESE, SongBank.SORTCHINESE);
        SongBank.total_song.put(SongBank.SORT_ENGLISH, SongBank.SORTENGLISH);
        SongBank.total_song.put(SongBank.SORT_JAPANESE, SongBank.SORTJAPANESE);
        SongBank.total_song.put(SongBank.DATE_CHINESE, SongBank.DATECHINESE);
        SongBank.total_song.put(SongBank.DATE_ENGLISH, SongBank.DATEENGLISH);
        SongBank.total_song.put(SongBank.DATE_JAPANESE, SongBank.DATEJAPANESE);
        SongBank.total_song.put(SongBank.MYSONG_LIST, SongBank.MYSONGLIST);
        SongBank.total_song.put(SongBank.PROMOTE_DETAIL_LIST, SongBank.PROMOTEDETAILLIST);
        SongBank.total_song.put(SongBank.DATE_CLASSIC_MOVIE, SongBank.DATECLASSICMOVIE);
        SongBank.total_song.put(SongBank.DATE_CLASSIC_AD, SongBank.DATECLASSICAD);
        SongBank.total_song.put(SongBank.DATE_IDOL_DRAMA, SongBank.DATEIDOLDRAMA);
        SongBank.total_song.put(SongBank.DATE_POPULAR, SongBank.DATEPOPULAR);
        SongBank.total_song.put(SongBank.DATE_ROCK, SongBank.DATEROCK);
        SongBank.total_song.put(SongBank.DATE_JAZZ, SongBank.DATEJAZZ);
        SongBank.total_song.put(SongBank.DATE_HIPHOP, SongBank.DATEHIPHOP);
        SongBank.total_song.put(SongBank.DATE_ELECTROPOP, SongBank.DATEELECTROPOP);
        SongBank.total_song.put(SongBank.DATE_KUSO, SongBank.DATEKUSO);
        SongBank.total_song.put(SongBank.ALBUM_LIST_BY_SINGER, SongBank.ALBUMLISTBYSINGER);
        SongBank.total_song.put(SongBank.SONG_LIST_BY_ALBUM, SongBank.SONGLISTBYALBUM);
        SongBank.total_song.put(SongBank.FREE_MEMBER, SongBank.FREEMEMBER);
        SongBank.total_song.put(SongBank.SEARCH_RECORD_RECOMMEND, SongBank.SEARCHRECORDRECOMMEND);
        SongBank.total_song.put(SongBank.SEARCH_RESULT_LIST, SongBank.SEARCHRESULTLIST);
        SongBank.total_song.put(SongBank.CUT, SongBank.CUTLIST);
    }
}
