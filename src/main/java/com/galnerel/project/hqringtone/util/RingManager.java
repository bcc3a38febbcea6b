/*
 * Manages the app's downloaded and cut audio files and turns them into system sounds.
 * getRealDownloadUrl asks the server for a temporary URL and passes it to downloadSongAndCut. That
 * method saves the file under Ringtones/HqRingtoneCut/OriginalSong and then opens the cut editor,
 * asks the user, or reports back to the caller. setAudio checks the write-settings permission,
 * finds the file in MediaStore and makes it the default ringtone, notification or alarm. For
 * my-list songs whose file is gone, it first downloads the file again. Lookups, renames and
 * deletes query MediaStore by RELATIVE_PATH from Android Q on and by the full DATA path before
 * that.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone_cut.Common;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.MySongListFragment;
import com.galnerel.project.hqringtone_cut.R;
import com.ringdroid.soundfile.CheapSoundFile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RingManager {
    private static String TAG = "RingManager";
    /**
     * Written in getMp3Duration once the player is prepared, and returned from there.
     */
    static int duration;
    /**
     * Cached titles of the current system ringtone, alarm and notification sounds. An empty string
     * means not loaded yet: getDefaultAudio fills a title on first use and resetDefaultAudio
     * reloads it.
     */
    private static String default_ringtone = "";
    private static String default_alarm = "";
    private static String default_notification = "";
    /**
     * Holds one setAudio request while the user is on the write-settings screen, so the
     * no-argument setAudio can replay it. A value of -1 or null means nothing is held, and only
     * the permission dialog's confirm button fills these fields.
     */
    private static int for_permission_audio_type = -1;
    private static Folder for_permission_folder;
    private static String for_permission_song_id;
    private static String for_permission_song_name;
    private static String for_permission_artist;
    private static String for_permission_file_name;
    private static boolean for_permission_isNeedRegisterNotification;
    /**
     * Starts as true, so a replay with no held request would still allow the buy-point prompt. Any
     * held request overwrites it.
     */
    private static boolean for_permission_needShowBuyPointDialog = true;
    private static CallbackSetAudio for_permission_callbackSetAudio;
    /**
     * Indexes into SongBank.total_song, kept so that a replayed request can download the file
     * again; -1 means unset.
     */
    private static int for_permission_positionInFragment = -1;
    private static int for_permission_position = -1;

    /**
     * Builds the folder part that goes after the Ringtones directory, with a separator at both
     * ends. ORIGINAL gives "/HqRingtoneCut/OriginalSong/" and CUT gives
     * "/HqRingtoneCut/EditSong/". Callers can therefore append a file name directly, or prefix
     * Environment.DIRECTORY_RINGTONES to get "Ringtones/HqRingtoneCut/...".
     */
    public static String getPath(Folder folder) {
        String folderName;
        if (folder == Folder.ORIGINAL) {
            folderName = "OriginalSong";     //原始檔
        } else {
            folderName = "EditSong";  //剪輯檔
        }
        return File.separator + "HqRingtoneCut" + File.separator + folderName + File.separator;
    }

    /**
     * Requests a temporary download URL for the song at
     * SongBank.total_song[positionInFragment][position] and hands it to downloadSongAndCut. The
     * remaining flags are only passed through. The request runs asynchronously, so this method
     * returns before anything is downloaded.
     */
    public static void getRealDownloadUrl(final Context context, final int positionInFragment, final int position, final boolean directOpenEdit, final boolean isReDownload, final CallbackDownload callbackDownload) {
        Networks networks = new Networks(context, new Networks.NetworkCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // Stays empty when return_code is not "0000" or the JSON can't be parsed. The
                // chain then stops below without starting a download.
                String downUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String return_code = jsonObject.getString("return_code");
                    String return_description = jsonObject.getString("return_description");
                    if (return_code.equals("0000")) {
                        downUrl = jsonObject.getString("down_url");
                    } else {
                        // A non-success code shows the server's own return_description to the
                        // user, and no download follows.
                        RingToneDialog.show(context, "訊息", return_description, "確定", "", true, new RingToneDialog.Callback() {
                            @Override
                            public void onPosBtnClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegBtnClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyLog.i(TAG, TAG + "取到的歌曲可下載暫時網址: " + downUrl);

                // The status request goes out as soon as a URL is in hand, before the file
                // transfer starts.
                if (!downUrl.equals("")) {
                    FCM.requestSetStatus("2_UsedFreePoint");
                    downloadSongAndCut(context, downUrl, positionInFragment, position, directOpenEdit, isReDownload, callbackDownload);
                }
            }

            @Override
            public void onRequestFailed(String exception) {
                // A network failure is sent to GA as an event together with the exception text,
                // then shown to the user in a dialog.
                GA.sendEventToGA("音檔下載網址取得失敗", exception);
                RingToneDialog.show(context, "訊息", "音檔下載網址取得失敗！原因: " + exception, "確定", "", true, new RingToneDialog.Callback() {
                    @Override
                    public void onPosBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The song id comes from the same list slot that the download callbacks read again when
        // the transfer completes. The list must therefore keep its order while the requests are in
        // flight, or the callbacks will act on a different song.
        String url = ApiBank.getRealDownloadSongUrl(context, SongBank.total_song.get(positionInFragment).get(position).song_id);
        MyLog.i(TAG, TAG + " : " + url);
        networks.get(url);
    }

    /**
     * Downloads the file into the original folder unless MediaStore already lists one with the
     * same name. On completion, directOpenEdit opens the editor, a null callbackDownload asks the
     * user whether to cut, and otherwise the callback fires. The point balance is then refreshed,
     * and for first downloads the download list is reloaded. If the file is already listed, only
     * the ask-the-user dialog is shown.
     */
    private static void downloadSongAndCut(final Context context, final String downUrl, final int positionInFragment, final int position, final boolean directOpenEdit, final boolean isReDownload, final CallbackDownload callbackDownload) {
        Networks networks = new Networks(context, new Networks.NetworkCallback() {
            @Override
            public void onRequestSuccess(String response) {
                Toast.makeText(context, "已保存到RingTones/HqRingtoneCut的資料夾", Toast.LENGTH_LONG).show();
                // The song is read again at completion time from the same list slot; it is not
                // captured when the request starts.
                final Song song = SongBank.total_song.get(positionInFragment).get(position);
                // Below 50 points the status is sent again. The buy-point prompt further down uses
                // a lower threshold of 30 or fewer.
                if (MemberData.memberPoint < 50) {
                    FCM.requestSetStatus("2_UsedFreePoint");
                }
                if (directOpenEdit) {
                    navigateToEditFile(context, song);
                } else {
                    if (callbackDownload == null) {
                        RingToneDialog.show(context, "提醒", "歌曲下載成功，是否開始剪輯鈴聲?", "確定", "取消", true, new RingToneDialog.Callback() {
                            @Override
                            public void onPosBtnClick(DialogInterface dialog) {
                                dialog.dismiss();
                                GA.sendEventToGA("下載完後是否直接進行剪輯", "確定");
                                navigateToEditFile(context, song);
                            }

                            @Override
                            public void onNegBtnClick(DialogInterface dialog) {
                                dialog.dismiss();
                                GA.sendEventToGA("下載完後是否直接進行剪輯", "取消");
                                Common.showToast(context, R.string.if_want_set_or_cut_please_goto_my, Toast.LENGTH_LONG);
                                if (MemberData.memberPoint <= 30) {
                                    RingToneDialog.show_buy_point_dialog(context);
                                }
                            }
                        });
                    } else {
                        // The setAudio retry path passes this callback so that setting the sound
                        // resumes once the file is back. No editor or dialog is shown in this
                        // case.
                        callbackDownload.onDownloaded();
                    }

                }

                // Refreshes the cached balance after each completed download. Integer.valueOf
                // throws NumberFormatException if the result is not an integer string.
                MemberData.getPoint(context, new MemberData.Callback() {
                    @Override
                    public void onGetDataSuccess(String result) {
                        MemberData.memberPoint = Integer.valueOf(result);
                        MyLog.i(TAG, TAG + " get Point: " + MemberData.memberPoint);
                    }

                    @Override
                    public void onGetDataFailed(String exception) {
                    }
                }, true);

                // A re-download is for a song that is already in the list, so only first downloads
                // reload it. On success the empty-list notice is hidden and the adapter redrawn,
                // each only if the fragment has created it.
                if (!isReDownload) {
                    MemberData.getDownloadList(context, new MemberData.Callback() {
                        @Override
                        public void onGetDataSuccess(String result) {
                            if(MySongListFragment.emptySongAlertView != null) {
                                MySongListFragment.emptySongAlertView.setVisibility(View.INVISIBLE);
                            }
                            if(MySongListFragment.mAdapter != null) {
                                MySongListFragment.mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onGetDataFailed(String exception) {
                            RingToneDialog.show(context, "訊息", "鈴聲下載失敗，原因︰" + exception + "\n，請重新再試！", "確定", "", true, new RingToneDialog.Callback() {
                                @Override
                                public void onPosBtnClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegBtnClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }

            }

            @Override
            public void onRequestFailed(String e) {
                Toast.makeText(context, "鈴聲下載失敗!", Toast.LENGTH_SHORT).show();
            }
        });
        MyLog.i(TAG, TAG + " song id: " + SongBank.total_song.get(positionInFragment).get(position).song_id);
        // The same saved-file name is used to check for an existing original and as the target
        // name of the download.
        String fileName = Song.getSaveSongFileFormat(SongBank.total_song.get(positionInFragment).get(position));
        MyLog.i(TAG, TAG + " will save song format is: " + fileName);
        String originalFilePath = RingManager.getPath(Folder.ORIGINAL);

        // hasOriginalFile only sees MediaStore rows, so a file that is on disk but not yet indexed
        // counts as missing here and is downloaded again.
        if (RingManager.hasOriginalFile(context, fileName) == false) {
            //下載歌曲原始檔
            networks.downloadFile(context, downUrl, fileName, RingManager.getPath(Folder.ORIGINAL));
        } else {
            final Song song = SongBank.total_song.get(positionInFragment).get(position);
            RingToneDialog.show(context, "提醒", "歌曲下載成功，是否開始剪輯鈴聲?", "確定", "取消", true, new RingToneDialog.Callback() {
                @Override
                public void onPosBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                    GA.sendEventToGA("下載完後是否直接進行剪輯", "確定");
                    navigateToEditFile(context, song);
                }

                @Override
                public void onNegBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                    GA.sendEventToGA("下載完後是否直接進行剪輯", "取消");
                    Common.showToast(context, R.string.if_want_set_or_cut_please_goto_my, Toast.LENGTH_LONG);
                    if (MemberData.memberPoint <= 30) {
                        RingToneDialog.show_buy_point_dialog(context);
                    }
                }
            });
        }
    }

    /**
     * Replays the request held by the permission dialog, with the same arguments. It returns
     * without doing anything unless name, file name, type, folder and both positions are set. The
     * fields are not cleared afterwards, so calling this again sets the same sound again.
     */
    public static void setAudio(Context context) {
        if (for_permission_song_name == null ||
                for_permission_file_name == null ||
                for_permission_audio_type == -1 ||
                for_permission_folder == null ||
                for_permission_positionInFragment == -1 ||
                for_permission_position == -1
        ) {
            return;
        }
        RingManager.setAudio(context,
                for_permission_song_id,
                for_permission_song_name,
                for_permission_artist,
                for_permission_file_name,
                for_permission_audio_type,
                for_permission_isNeedRegisterNotification,
                for_permission_folder,
                for_permission_positionInFragment,
                for_permission_position,
                for_permission_needShowBuyPointDialog,
                for_permission_callbackSetAudio);
    }

    /**
     * Starts Main, builds the path of the song's original file and calls launchCutEdit on the Main
     * instance held in Main.mContext. The cast throws if that field holds something other than a
     * Main. From Q on the path is relative to the storage root, before Q it is absolute under the
     * public Ringtones directory.
     */
    public static void navigateToEditFile(Context context, Song song) {
        Intent intent = new Intent(context, Main.class);
        context.startActivity(intent);
        String curRingToneFilePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String mRootPath = Environment.DIRECTORY_RINGTONES + getPath(Folder.ORIGINAL);
            curRingToneFilePath = mRootPath + File.separator + Song.getSaveSongFileFormat(song);
        } else {
            File curRingToneFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(Folder.ORIGINAL));
            curRingToneFilePath = curRingToneFile.getPath() + File.separator + Song.getSaveSongFileFormat(song);
        }
        ((Main) Main.mContext).launchCutEdit(song, curRingToneFilePath, SongBank.MYSONG_LIST, "original"); // 開原始檔剪輯頁
        // A caller that is not Main is finished, and must be an Activity, since it is cast before
        // finish().
        if (!(context instanceof Main)) {
            ((Activity) context).finish();
        }
    }

    /**
     * From Android M on, without WRITE_SETTINGS nothing is set now. Once the user confirms, the
     * arguments are held in the for_permission_ fields and the system settings page is opened
     * through Main.startActivityForResult. With permission, setRingTone does the work. If a
     * my-list song's local file is missing, it is downloaded again, and the download callback
     * calls this method again with the same arguments.
     */
    public static void setAudio(final Context context, String song_id, final String song_name, String artist, String file_name, int audio_type, boolean isNeedRegisterNotification, Folder folder, final int positionInFragment, final int position, boolean needShowBuyPointDialog, final CallbackSetAudio callbackSetAudio) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                RingToneDialog.show(context, context.getString(R.string.alert_dialog_permission_title), context.getString(R.string.alert_dialog_permission_write_setting_message), "確定", null, false, new RingToneDialog.Callback() {
                    @Override
                    public void onPosBtnClick(DialogInterface dialog) {
                        for_permission_song_id = song_id;
                        for_permission_song_name = song_name;
                        for_permission_artist = artist;
                        for_permission_file_name = file_name;
                        for_permission_audio_type = audio_type;
                        for_permission_isNeedRegisterNotification = isNeedRegisterNotification;
                        for_permission_folder = folder;
                        for_permission_positionInFragment = positionInFragment;
                        for_permission_position = position;
                        for_permission_needShowBuyPointDialog = needShowBuyPointDialog;
                        for_permission_callbackSetAudio = callbackSetAudio;
                        // The "package:" URI opens this app's own entry on the write-settings
                        // screen. The request code lets Main recognise the return, after which the
                        // held request can be replayed.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                        ((Main) Main.mContext).startActivityForResult(intent, Main.PERMISSION_WRITE_SETTINGS);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegBtnClick(DialogInterface dialog) {
                    }
                });
                return;
            }
        }

        RingManager.setRingTone(context, song_id, song_name, artist, file_name, audio_type, isNeedRegisterNotification, folder, new RingManager.Callback() {
            @Override
            public void onSettingSuccess() {
                // The caller's callback runs before the toast and the optional buy-point prompt.
                if (callbackSetAudio != null)
                    callbackSetAudio.onSet();

                Common.showToast(context, "設定成功", Toast.LENGTH_LONG);
                if (needShowBuyPointDialog) {
                    if (MemberData.memberPoint <= 30) {
                        RingToneDialog.show_buy_point_dialog(context);
                    }
                }
            }

            @Override
            public void onSettingFailed(String exception) {
                // Matches the message that addToRingToneSystemDBTable reports when its query finds
                // no row. Only my-list songs are downloaded again; every other failure just shows
                // the message.
                if (exception.indexOf("本機端查無此音檔") != -1 && positionInFragment == SongBank.MYSONG_LIST) {
                    // isReDownload is true, so the download list is not reloaded. directOpenEdit
                    // is false and a callback is given, so downloadSongAndCut calls back here
                    // instead of opening the editor or asking the user.
                    RingManager.getRealDownloadUrl(context, positionInFragment, position, false, true, new CallbackDownload() {
                        @Override
                        public void onDownloaded() {
                            setAudio(context, song_id, song_name, artist, file_name, audio_type, isNeedRegisterNotification, folder, positionInFragment, position, needShowBuyPointDialog, callbackSetAudio);
                        }
                    });
                } else {
                    RingToneDialog.show(context, "提醒", "設定失敗。\n" + exception, "確定", null, true, new RingToneDialog.Callback() {
                        @Override
                        public void onPosBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks the sound up in MediaStore. From M on, with write permission, it makes that URI the
     * default for audio_type through setActualDefaultRingtoneUri and reports success. A null URI
     * means the lookup has already reported failure through the callback, so nothing more is done.
     */
    private static void setRingTone(final Context context, String song_id, final String song_name, String artist, String file_name, int audio_type, boolean isNeedRegisterNotification, Folder folder, final Callback callback) {
        Uri newUri = addToRingToneSystemDBTable(context, song_name, artist, isNeedRegisterNotification, folder, callback);
        if (newUri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {
                    RingToneDialog.show(context, context.getString(R.string.alert_dialog_permission_title), context.getString(R.string.alert_dialog_permission_get_account_message), "確定", null, false, new RingToneDialog.Callback() {
                        @Override
                        public void onPosBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }

                        @Override
                        public void onNegBtnClick(DialogInterface dialog) {
                        }
                    });
                    return;
                }
                // Each of the three known types is logged to GA under its own event name and
                // passed through unchanged. Any other value stays -1 and sends no event.
                int audio_type_for_settings = -1;
                switch (audio_type) {
                    case RingtoneManager.TYPE_RINGTONE:
                        GA.sendEventToGA("設定鈴聲", song_name);
                        audio_type_for_settings = RingtoneManager.TYPE_RINGTONE;
                        break;
                    case RingtoneManager.TYPE_NOTIFICATION:
                        GA.sendEventToGA("設定通知鈴聲", song_name);
                        audio_type_for_settings = RingtoneManager.TYPE_NOTIFICATION;
                        break;
                    case RingtoneManager.TYPE_ALARM:
                        GA.sendEventToGA("設定鈴鐘", song_name);
                        audio_type_for_settings = RingtoneManager.TYPE_ALARM;
                        break;
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, audio_type_for_settings, newUri);
                callback.onSettingSuccess();
            }
        }
    }

    /**
     * Only queries MediaStore; it inserts nothing. It finds the row for song_name in the given
     * folder and returns its content URI, or returns null after calling callback.onSettingFailed
     * with the local-file-missing message when there is no row.
     */
    public static Uri addToRingToneSystemDBTable(Context context, String song_name, String artist, boolean isNeedRegisterNotification, Folder folder, Callback callback) {
        // A name without ".mp3" is turned into the saved-file form by Song.getSaveSongFileFormat.
        // A name that contains ".mp3" anywhere is used as it is.
        String audioFileName = !song_name.contains(".mp3") ? Song.getSaveSongFileFormat(song_name) : song_name;

        String queryPath;
        String[] projection;
        Cursor cursor;
        Uri uri = null;
        String col;
        Uri filePathUrl;

        // From Q on, the query filters RELATIVE_PATH, for example
        // "Ringtones/HqRingtoneCut/EditSong/" for CUT. Before Q, the DATA column holds the full
        // file path, so the query path already ends in the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryPath = Environment.DIRECTORY_RINGTONES + getPath(folder);
            col = MediaStore.MediaColumns.RELATIVE_PATH;
            projection = new String[]{col, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns._ID,};
            filePathUrl = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            File queryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(folder) + audioFileName);
            queryPath = queryFile.getPath();
            col = MediaStore.Audio.Media.DATA;
            projection = new String[]{col, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns._ID,};
            filePathUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Log.d("RingManger", "queryPath=" + queryPath);
        }
        //查詢條件
        String selection = col + " like ? and " + MediaStore.MediaColumns.DISPLAY_NAME + " like ? ";
        //查詢參數
        String[] selectionArgs = new String[]{queryPath, audioFileName};

        ContentResolver contentResolver = context.getContentResolver();
        // The arguments contain no % wildcard, so each LIKE has to match the whole column value.
        cursor = contentResolver.query(filePathUrl, projection, selection, selectionArgs, null);

        // When several rows match, only the first is used.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            long ringToneId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            String uriDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            Log.d("RingManger", "name=" + uriDisplayName);
            // The row's _ID is appended to EXTERNAL_CONTENT_URI to form the content URI that
            // setRingTone hands to setActualDefaultRingtoneUri.
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringToneId);
        } else {
            if (callback != null)
                callback.onSettingFailed("本機端查無此音檔。");
        }
        return uri;
    }

    //取得MP3總時間長度
    public static long getMp3Duration(String filePath) {
        // Prepares a MediaPlayer synchronously on filePath and returns the length that getDuration
        // reports, in milliseconds. When one of the caught exceptions occurs, the shared static
        // keeps the value from the previous call, or 0 if there was none. The player is released
        // in every case.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = player.getDuration();
                }
            });
            // Prepared here, not in the background: the duration is read before returning.
            player.prepare();
            duration = player.getDuration();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        MyLog.i(TAG, "time" + duration);
        return duration;
    }


    //列出資料夾中的歌曲檔名
    public static ArrayList<Song> getFileNameArray(Context context, Folder folder) {
        // Lists the songs in a folder. From Q on it runs a MediaStore query on RELATIVE_PATH, and
        // song_name is the display name including its extension. Before Q it lists the directory
        // and strips the extension. A file "abc.mp3" therefore yields "abc.mp3" on Q and later but
        // "abc" before Q.
        ArrayList<Song> name_array = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String mRootPath = Environment.DIRECTORY_RINGTONES + getPath(folder);
            //查詢條件
            String selection = MediaStore.MediaColumns.RELATIVE_PATH + " like ? ";
            //查詢參數
            String[] selectionArgs = new String[]{mRootPath};
            //查詢欄位
            String[] projection = new String[]{MediaStore.MediaColumns.DISPLAY_NAME,};
            //查詢uri
            Uri audio_url = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            //上下文查詢
            Cursor cursor = context.getContentResolver().query(audio_url, projection, selection, selectionArgs, null);

            if (cursor.getCount() > 0) {
                // Calling moveToNext from the start position before the first row visits rows 0 to
                // count-1 in turn.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    String file_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    Song song = new Song();
                    song.song_name = file_name;
                    song.folder = folder;
                    name_array.add(song);
                }
            }
        } else {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + getPath(folder);
            if (path == null || path.equals("")) {
                return name_array;
            }
            File file = new File(path);
            // listFiles returns null when the folder doesn't exist or isn't a directory. That case
            // gives an empty list.
            File[] files = file.listFiles();
            if (files == null) {
                return name_array;
            }
            for (int i = 0; i < files.length; i++) {
                Song song = new Song();
                // Names of four characters or fewer, or names without a dot, are skipped. For
                // example, "a.mp3" becomes "a", while "a.mp" is dropped.
                if (files[i].getName() != null && files[i].getName().length() > 4 && files[i].getName().contains(".")) {
                    song.song_name = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
                    song.folder = folder;
                    name_array.add(song);
                }
            }
        }
        return name_array;
    }

    public static boolean hasSongInMyListOrOriginalFile(Context context, String songName) {
        // Compares against the in-memory my-list by exact name first, and only then asks
        // MediaStore. The MediaStore check adds ".mp3" to the name, but the list comparison does
        // not.
        for (int i = 0; i < SongBank.MYSONGLIST.size(); i++) {
            if (SongBank.MYSONGLIST.get(i).song_name.equals(songName)) {
                return true;
            }
        }
        return RingManager.hasOriginalFile(context, songName);
    }

    //找出同檔名的原始音檔來判斷是否已有下載過
    public static boolean hasOriginalFile(Context context, String songName) {
        //檢查是否有副檔名
        String audioFileName;
        // A name that contains ".mp3" anywhere is left alone; otherwise the extension is appended,
        // so "song" becomes "song.mp3".
        if (!songName.contains(".mp3")) {
            audioFileName = songName + ".mp3";
        } else {
            audioFileName = songName;
        }
        //projection: 查詢欄位，_data是原始音檔路徑, _display_name是原始音檔檔案名含副檔名
        //queryPath: origin audio path
        //display_name: origin audio name
        String queryPath;
        String[] projection;
        Cursor cursor;
        String col;
        Uri filePathUrl;

        // Always searches the ORIGINAL folder. The query is built the same way as in
        // addToRingToneSystemDBTable, so the same Q and pre-Q column choice applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryPath = Environment.DIRECTORY_RINGTONES + getPath(Folder.ORIGINAL);
            col = MediaStore.MediaColumns.RELATIVE_PATH;
            projection = new String[]{col, MediaStore.MediaColumns.DISPLAY_NAME};
            filePathUrl = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            File queryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(Folder.ORIGINAL) + audioFileName);
            queryPath = queryFile.getPath();
            col = MediaStore.Audio.Media.DATA;
            projection = new String[]{col, MediaStore.MediaColumns.DISPLAY_NAME};
            filePathUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        //查詢條件
        String selection = col + " like ? and " + MediaStore.MediaColumns.DISPLAY_NAME + " like ? ";
        //查詢參數
        String[] selectionArgs = new String[]{queryPath, audioFileName};
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(filePathUrl, projection, selection, selectionArgs, null);
        // Any matching row counts as already downloaded.
        if (cursor.getCount() != 0) {
            return true;
        } else {
            return false;
        }
    }

    //判斷是否已有同檔名的已剪鈴聲檔
    public static boolean hasCutFile(String audioFileName, Context context) {
        //檢查是否有副檔名
        if (!audioFileName.contains(".mp3")) {
            // Same query as hasOriginalFile, but against the CUT folder. Note the argument order:
            // the name comes first, then the context.
            audioFileName = audioFileName + ".mp3";
        }
        String col;
        String queryPath;
        String[] projection;
        Uri filePathUrl;
        Cursor cursor;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryPath = Environment.DIRECTORY_RINGTONES + getPath(Folder.CUT);
            col = MediaStore.MediaColumns.RELATIVE_PATH;
            projection = new String[]{col, MediaStore.MediaColumns.DISPLAY_NAME};
            filePathUrl = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            File queryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(Folder.CUT) + audioFileName);
            queryPath = queryFile.getPath();
            col = MediaStore.Audio.Media.DATA;
            projection = new String[]{col, MediaStore.MediaColumns.DISPLAY_NAME};
            filePathUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        //查詢條件
        String selection = col + " like ? and " + MediaStore.MediaColumns.DISPLAY_NAME + " like ?";
        //查詢參數
        String[] selectionArgs = new String[]{queryPath, audioFileName};
        //上下文查詢
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(filePathUrl, projection, selection, selectionArgs, null);
        if (cursor.getCount() != 0) {
            return true;
        } else {
            return false;
        }
    }

    //歌曲重新命名時接這個
    public static void renameRingFile(final Context context, Folder folder, final Song song, final String newSongName, CallbackRenameRingFile callback) {
        //檢查有無副檔名
        final String newAudioFileName;
        // Renames a song's file within folder and reports the outcome through callback. The target
        // file name always ends in ".mp3", but the Song receives newSongName exactly as given.
        if (!newSongName.contains(".mp3")) {
            newAudioFileName = newSongName + ".mp3";
        } else {
            newAudioFileName = newSongName;
        }

        // The new name is rejected if it already appears in the my-list, as an original file or as
        // a cut file. This way a rename can't clash with a file in either folder.
        if (RingManager.hasSongInMyListOrOriginalFile(context, newSongName) || RingManager.hasCutFile(newAudioFileName, context)) {
            callback.onFailed("更名失敗");
            return;
        }
        // From Q on, the rename is a MediaStore update of DISPLAY_NAME on the row picked by both
        // its URI and its id. Success is judged by finding the new name in the CUT folder
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newAudioFileName);
            // getEditSongId returns 0 when no row matches.
            String editSongId = String.valueOf(getEditSongId(context, song.song_name, folder));
            context.getContentResolver().update(getEditSongFileUri(context, song.song_name, folder), values, MediaStore.MediaColumns._ID + " = ?", new String[]{editSongId});
            if (RingManager.hasCutFile(newAudioFileName, context)) {
                song.song_name = newSongName;
                callback.onSuccess(song);
            } else {
                callback.onFailed("更名失敗");
            }
        } else {
            // Before Q, the old file is taken to be song_name plus ".mp3". renameTo's return value
            // is ignored, and newFile.exists() decides the result instead.
            String oldPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + getPath(folder) + song.song_name + ".mp3";
            String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + getPath(folder) + newAudioFileName;
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            oldFile.renameTo(newFile);
            if (newFile.exists()) {
                song.song_name = newSongName;
                callback.onSuccess(song);

                // try to add to system media DB
                CheapSoundFile.addEditRingToneToMediaStore(context, newFile);
            } else {
                callback.onFailed("更名失敗");
            }
        }
    }

    //查詢已剪鈴聲的音檔id
    private static long getEditSongId(Context context, String song_name, Folder folder) {
        // Returns the MediaStore _ID of the named file, or 0 when nothing matches. From Q on it
        // searches folder by RELATIVE_PATH. Before Q, the DATA path is built from the CUT folder.
        long ringToneId = 0;
        String name;
        //檢查是否有副檔名
        if (!song_name.contains(".mp3")) {
            name = song_name + ".mp3";
        } else {
            name = song_name;
        }
        //判斷字是否存在檔名中
        String query_path, col;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            query_path = Environment.DIRECTORY_RINGTONES + getPath(folder);
            col = MediaStore.MediaColumns.RELATIVE_PATH;
        } else {
            File queryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(Folder.CUT) + name);
            query_path = queryFile.getPath();
            col = MediaStore.Audio.Media.DATA;
        }
        //查詢欄位
        String[] projection = new String[]{
                MediaStore.MediaColumns._ID,
        };
        //查詢條件
        String selection = col + " like ? and " + MediaStore.MediaColumns.DISPLAY_NAME + " like ? ";
        //查詢參數
        String[] selectionArgs = new String[]{query_path, name};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();//游標移到第一個位置
            ringToneId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        }
        return ringToneId;
    }

    //查詢已剪鈴聲的路徑
    public static Uri getEditSongFileUri(Context context, String song_name, Folder folder) {
        // Finds the content URI of the named file in folder by filtering on RELATIVE_PATH. Android
        // provides that column only from Q on, so this lookup fits Q-and-later storage. Returns
        // null when no row matches.
        Uri uri = null;
        //檢查是否有副檔名
        String name;
        if (!song_name.contains(".mp3")) {
            name = song_name + ".mp3";
        } else {
            name = song_name;
        }
        //判斷字是否存在檔名中
        String query_path, col;
        query_path = Environment.DIRECTORY_RINGTONES + getPath(folder);
        col = MediaStore.MediaColumns.RELATIVE_PATH;
        //查詢欄位
        String[] projection = new String[]{
                MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns._ID,
        };
        //查詢條件
        String selection = col + " like ? and " + MediaStore.MediaColumns.DISPLAY_NAME + " like ? ";
        //查詢參數
        String[] selectionArgs = new String[]{query_path, name};
        //上下文查詢
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            long ringToneId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            String uriDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            Log.d("RingManger", "name=" + uriDisplayName);
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringToneId);
        }
        return uri;
    }


    //產生檔案路徑
    public static ArrayList<String> makeFilename(CharSequence title, String extension) {
        // Picks a file name that is not yet taken in either folder and returns [full path in the
        // CUT folder, chosen base name]. Both folders are created first. Candidates are
        // title+extension, then title1 up to title99 with the extension. The first candidate that
        // can be opened in neither folder wins. If all 100 are taken, the path is null and the
        // base name is the bare title.
        String mRoot_recording = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + getPath(Folder.ORIGINAL);
        String mRoot_editing = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + getPath(Folder.CUT);
        File f = new File(mRoot_recording);
        f.mkdirs();
        f = new File(mRoot_editing);
        f.mkdirs();

        String baseName = "";
        // Copies the CharSequence into a String one char at a time, keeping every character.
        for (int i = 0; i < title.length(); i++) {
            baseName += title.charAt(i);
        }

        // Try up to 100 variations before giving up
        RandomAccessFile file;
        String outPath = null;
        for (int i = 0; i < 100; i++) {
            String pathRecord = mRoot_recording + baseName;
            String pathEdit = mRoot_editing + baseName;

            if (i > 0) {
                pathRecord += i;
                pathEdit += i;
            }

            pathRecord += extension;
            pathEdit += extension;

            try {
                // Opening for reading succeeds only when the file exists, so a successful open
                // means the name is taken and the loop moves on to the next number. For example,
                // with abc.mp3 in OriginalSong, i=0 fails and i=1 returns [.../EditSong/abc1.mp3,
                // "abc1"].
                file = new RandomAccessFile(new File(pathRecord), "r");
                file.close();
            } catch (Exception e) {
                // Good,leave "file" null and OK to continue
                try {
                    file = new RandomAccessFile(new File(pathEdit), "r");
                    file.close();
                } catch (Exception e1) {
                    // Good, leave "file" null and OK to continue
                    if (i > 0) {
                        // The numeric suffix is added to baseName only at the moment of success,
                        // so the returned name matches the returned path.
                        baseName += i;
                    }
                    outPath = pathEdit;
                    break;
                }
            }
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(outPath);
        result.add(baseName);
        return result;
    }


    public static String getSystemSound(final Context context, Uri uri) {
        // Returns the title RingtoneManager gives for uri, or "" when getRingtone returns null.
        // stop() is called on the ringtone object after reading its title.
        String result = "";
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            result = ringtone.getTitle(context);
            ringtone.stop();

        }
        return result;
    }

    private static void setParamDefaultRingtone(final Context context) {
        // getOnlyRingtoneName strips a localized "default ... (name)" wrapper from the title and
        // leaves just the inner name in the cache.
        default_ringtone = getSystemSound(context, Settings.System.DEFAULT_RINGTONE_URI);
        default_ringtone = RingManager.getOnlyRingtoneName(default_ringtone);
        MyLog.i("develop", "\"" + default_ringtone + "\"");
    }

    private static void setParamDefaultAlarm(final Context context) {
        default_alarm = getSystemSound(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
        default_alarm = RingManager.getOnlyRingtoneName(default_alarm);
        MyLog.i("develop", "\"" + default_alarm + "\"");
    }

    private static void setParamDefaultNotification(final Context context) {
        default_notification = getSystemSound(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        default_notification = RingManager.getOnlyRingtoneName(default_notification);
        MyLog.i("develop", "\"" + default_notification + "\"");
    }

    private static String getOnlyRingtoneName(String input) {
        // Strips one of five localized prefixes when the title starts with it and ends with ')'.
        // For example, "Default ringtone (Chime)" becomes "Chime". Titles without a listed prefix,
        // or without a closing ')' at the end, come back unchanged, and null or empty input gives
        // "".
        String result = input;
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        ArrayList<String> defaultPrefixes = new ArrayList<>();
        defaultPrefixes.add("預設鈴聲 (");//中文
        defaultPrefixes.add("默认铃声(");//大陸
        defaultPrefixes.add("Default ringtone (");//英文
        defaultPrefixes.add("標準音（");//日文
        defaultPrefixes.add("기본 벨소리(");//韓文

        for (int i = 0; i < defaultPrefixes.size(); i++) {
            // Each prefix is tested against the already-trimmed result. A stripped name that
            // itself starts with a later prefix and ends in ')' is therefore stripped again.
            if (result.indexOf(defaultPrefixes.get(i)) == 0 && result.lastIndexOf(")") == result.length() - 1) {
                result = result.substring(result.indexOf(defaultPrefixes.get(i)) + defaultPrefixes.get(i).length(), result.length() - 1);
            }
        }
        return result;
    }

    public static void resetDefaultAudio(final Context context, int audio_type) {
        // Reloads the cached title for one sound type, or for all three when given -1. Any other
        // value does nothing.
        switch (audio_type) {
            //鈴聲
            case RingtoneManager.TYPE_RINGTONE:
                setParamDefaultRingtone(context);
                break;
            //鬧鐘
            case RingtoneManager.TYPE_ALARM:
                setParamDefaultAlarm(context);
                break;
            //通知
            case RingtoneManager.TYPE_NOTIFICATION:
                setParamDefaultNotification(context);
                break;
            case -1:
                setParamDefaultRingtone(context);
                setParamDefaultAlarm(context);
                setParamDefaultNotification(context);
                break;
        }
    }

    public static String getDefaultAudio(final Context context, int audio_type) {
        // Returns the cached title, loading it on first use. Because empty marks "not loaded", an
        // empty title is looked up again on every call. -1 and unknown types return "".
        String result = "";
        switch (audio_type) {
            //鈴聲
            case RingtoneManager.TYPE_RINGTONE:
                if (TextUtils.isEmpty(default_ringtone)) {
                    setParamDefaultRingtone(context);
                }
                result = default_ringtone;
                break;
            //鬧鐘
            case RingtoneManager.TYPE_ALARM:
                if (TextUtils.isEmpty(default_alarm)) {
                    setParamDefaultAlarm(context);
                }
                result = default_alarm;
                break;
            //通知
            case RingtoneManager.TYPE_NOTIFICATION:
                if (TextUtils.isEmpty(default_notification)) {
                    setParamDefaultNotification(context);
                }
                result = default_notification;
                break;
        }
        return result;
    }

    public static String getExtensionFromFilename(String in) {
        // Returns everything from the last dot to the end, dot included; "a.b.mp3" gives ".mp3". A
        // name with no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return in.substring(in.lastIndexOf("."), in.length());
    }

    public static void deleteEditSong(Context context, String audioFileName) {
        String query_path;
        String[] like_condition;

        // Deletes the MediaStore rows in the CUT folder whose display name matches audioFileName
        // exactly as given, so the caller must include the extension. The spelled-out column names
        // are the values of MediaStore's RELATIVE_PATH and DISPLAY_NAME, and that column exists
        // only from Q on.
        query_path = Environment.DIRECTORY_RINGTONES + getPath(Folder.CUT);
        like_condition = new String[]{query_path, audioFileName};
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "relative_path like ? and _display_name like ? ", like_condition);
    }

    /**
     * Chooses the subfolder that getPath builds: ORIGINAL maps to OriginalSong for downloads, CUT
     * maps to EditSong for cut files.
     */
    public enum Folder {
        ORIGINAL, CUT
    }

    /**
     * Reports the result of setRingTone and addToRingToneSystemDBTable. setAudio searches the
     * failure message for the local-file-missing text to decide whether to download the file
     * again.
     */
    public interface Callback {
        void onSettingSuccess();

        void onSettingFailed(String exception);
    }

    /**
     * Signals that downloadSongAndCut has saved the file. When a caller supplies it, it takes the
     * place of both the cut prompt and the editor launch.
     */
    public interface CallbackDownload {
        void onDownloaded();
    }

    /**
     * Called by setAudio once the default sound has been set, before the success toast appears.
     */
    public interface CallbackSetAudio {
        void onSet();
    }

    public interface CallbackHasRingFile {
        void onYes(String songName);

        void onNo();

        void onError(String exception);
    }

    /**
     * onSuccess receives the same Song object, with song_name replaced by the new name as the
     * caller gave it.
     */
    public interface CallbackRenameRingFile {
        void onSuccess(Song newSong);

        void onFailed(String reason);
    }
}
