/*
 * Backs a list of cut ringtones that it reads from SongBank.total_song under the CUT key. Each row
 * gets a play/pause toggle, badges marking whether the song is the system's current default
 * ringtone, alarm or notification, and a menu to set, rename, edit or delete it. Play state lives
 * in the static lastPressId (the playing row's position, or -1) and in is_mediaplayer_completed:
 * getView reads them to pick icons, the play click changes them, and resetListBg restores icons on
 * visible rows. Playback starts on a background thread through MediaManager, and UI changes are
 * posted back with runOnUiThread, so the Context must be an Activity or the cast throws. Menu
 * actions report changes through the Callback given to setModify.
 */
package com.galnerel.project.hqringtone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerel.project.hqringtone.component.ScrollTextView;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MediaManager;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.RingManager;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.R;

import java.io.File;

public class CutListAdapter extends BaseAdapter {
    private static final String TAG = "[CutListAdapter]";
    /**
     * Static, so it is shared by every instance of this adapter. It holds the position of the row
     * whose playback was last started, or -1 for none, and rows are matched to it through the view
     * id set in getView.
     */
    private static int lastPressId = -1;
    /**
     * True once the last playback ended on its own or the page changed; the play click uses it to
     * choose between stopping the player and starting the same row again.
     */
    private boolean is_mediaplayer_completed = false;
    private LayoutInflater inflater;
    private Context mContext;

    public CutListAdapter(Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }

    @Override
    public int getCount() {
        // Returns 0 while the bank or its CUT list is not loaded, so the list shows empty instead
        // of throwing.
        if (SongBank.total_song != null && SongBank.total_song.get(SongBank.CUT) != null) {
            return SongBank.total_song.get(SongBank.CUT).size();
        }

        return 0;
    }

    @Override
    public Song getItem(int position) {
        // Returns null in the same unloaded case; a position outside the list still throws from
        // the list's get.
        if (SongBank.total_song != null && SongBank.total_song.get(SongBank.CUT) != null)
            return SongBank.total_song.get(SongBank.CUT).get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        MyLog.i(TAG, TAG + " position: " + position);
        // Unlike getCount this skips the null checks, relying on ListView asking only for
        // positions below getCount, which is nonzero only when the list exists.
        final Song song = SongBank.total_song.get(SongBank.CUT).get(position);

        ViewHolder holder;
        // Holder pattern: child lookups happen once per inflated row, and recycled rows take the
        // holder back from the view tag.
        if (v == null) {
            v = inflater.inflate(R.layout.list_cut, parent, false);
            holder = new ViewHolder();

            holder.song_name = v.findViewById(R.id.song_name);
            holder.artist = v.findViewById(R.id.artist);
            holder.ringtone = v.findViewById(R.id.ringtone);
            holder.alarm = v.findViewById(R.id.alarm);
            holder.notification = v.findViewById(R.id.notification);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The row id is set to its position so resetListBg can find the visible child matching
        // lastPressId; a recycled view gets the id of its new position.
        v.setId(position);
        // These three are looked up on every call rather than cached; stv is the same view as
        // holder.song_name.
        final ImageView img_musicplay = v.findViewById(R.id.img_musicplay);
        final ImageView img_musicpause = v.findViewById(R.id.img_musicpause);
        final ScrollTextView stv = v.findViewById(R.id.song_name);

        // Alternating backgrounds, e.g. position 4 is white and position 3 light grey.
        if (position % 2 == 0) {
            v.setBackgroundColor(Color.WHITE);
        } else {
            v.setBackgroundColor(0xffeae8e9);
        }

        // If playback was last started from another page, the marker is cleared and playback
        // counted as completed, so no row here shows pause and the next tap starts fresh.
        if (!MediaManager.getLastPlayPage().equals(GA.getCurrentPage())) {
            lastPressId = -1;
            is_mediaplayer_completed = true;
        }

        // A recycled view must have both icons and the selection reset explicitly, or a view last
        // used for the playing row would keep its pause icon.
        if (lastPressId == position) {
            img_musicpause.setVisibility(View.VISIBLE);
            img_musicplay.setVisibility(View.INVISIBLE);
            stv.setSelected(true);
        } else {
            img_musicpause.setVisibility(View.INVISIBLE);
            img_musicplay.setVisibility(View.VISIBLE);
            stv.setSelected(false);
        }

        holder.song_name.setText(song.song_name);
        holder.artist.setVisibility(View.GONE);
        // Each badge shows only when RingManager.getDefaultAudio for that type equals this song's
        // name, which costs three lookups per bound row.
        holder.ringtone.setVisibility(RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_RINGTONE).equals(song.song_name) ? View.VISIBLE : View.GONE);
        holder.alarm.setVisibility(RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_ALARM).equals(song.song_name) ? View.VISIBLE : View.GONE);
        holder.notification.setVisibility(RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_NOTIFICATION).equals(song.song_name) ? View.VISIBLE : View.GONE);

        v.findViewById(R.id.img_play_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the icons of whichever visible row was marked before this tap is handled.
                resetListBg(parent);

                // Tapping the marked row: if the player is still running it is stopped and the
                // handler returns; if it had completed, the flag is cleared and control falls
                // through to play the same song again.
                if (position == lastPressId) {
                    img_musicplay.setVisibility(View.VISIBLE);
                    img_musicpause.setVisibility(View.INVISIBLE);
                    resetListBg(parent);
                    lastPressId = -1;

                    if (!is_mediaplayer_completed) {
                        MediaManager.stopPlay();
                        return;
                    } else {
                        is_mediaplayer_completed = false;
                    }
                } else {
                    is_mediaplayer_completed = false;
                }

                // Set before the player is prepared, so a second tap on this row while loading
                // takes the stop branch above.
                lastPressId = position;
                // Uri resolution and MediaManager.play run off the UI thread; every view change
                // they cause is posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Before Android Q the song is addressed by joining the public
                            // Ringtones directory, the folder path from RingManager.getPath and
                            // the saved file name; Uri.parse of this plain path yields a Uri
                            // without a scheme.
                            Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + RingManager.getPath(song.folder) + Song.getSaveSongFileFormat(song));

                            // On Q and later that value is replaced by the Uri
                            // RingManager.getEditSongFileUri gives for the CUT folder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                uri = RingManager.getEditSongFileUri(mContext, song.song_name, RingManager.Folder.CUT);
                            }

                            MediaManager.play(mContext, uri, new MediaManager.Callback() {
                                @Override
                                public void onSoundPrepared(MediaPlayer mp) {
                                    // Reads the song again from SongBank by position at prepare
                                    // time rather than using the captured song.
                                    GA.sendEventToGA("點擊試聽", SongBank.total_song.get(SongBank.CUT).get(position).song_id + SongBank.total_song.get(SongBank.CUT).get(position).song_name);

                                    MyLog.i(TAG, TAG + " into onSoundPrepared");
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Icons switch to pause only once the player reports
                                            // it is prepared, not at the tap.
                                            img_musicplay.setVisibility(View.INVISIBLE);
                                            img_musicpause.setVisibility(View.VISIBLE);
                                            stv.setSelected(true);
                                        }
                                    });
                                }

                                @Override
                                public void onSoundInterrup() {
                                    MyLog.i(TAG, TAG + " into onSoundInterrup");
                                }

                                @Override
                                public void onSoundUpdating(MediaPlayer mediaPlayer, int percent) {
                                    MyLog.i(TAG, TAG + " into onBufferingUpdate, percent: " + percent);
                                }

                                @Override
                                public void onSoundCompletion(MediaPlayer mediaPlayer) {
                                    MyLog.i(TAG, TAG + " into onCompletion");
                                    is_mediaplayer_completed = true;
                                    mediaPlayer.release();
                                    // Must run before lastPressId is cleared, because resetListBg
                                    // does nothing when it is -1.
                                    resetListBg(parent);
                                    lastPressId = -1;
                                }
                            });
                        } catch (NullPointerException e) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a NullPointerException while building the Uri or starting
                                    // playback, the marked row's icons are reset on the UI thread;
                                    // lastPressId stays set to this position.
                                    resetListBg(parent);
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        v.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five menu entries are shown. Each "set as" action passes the CUT bank and
                // this row's position to RingManager.setAudio and fires the modify callback from
                // onSet.
                RingToneDialog.show_my_and_cut_menu(mContext, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, RingToneDialog.MyAndCutMenuStatus.VISIBLE_ON, new RingToneDialog.Callback_MyAndCut() {
                    @Override
                    public void on(int button_id) {
                        MyLog.i("menu onClick", button_id + "");
                        switch (button_id) {
                            case R.id.dialog_set_ring://設為來電鈴聲
                                GA.sendEventToGA("點擊設為來電鈴聲", song.song_id + song.song_name);
                                RingManager.setAudio(mContext, null, song.song_name, song.artist, Song.getSaveSongFileFormat(song), RingtoneManager.TYPE_RINGTONE, true, song.folder, SongBank.CUT, position, true, new RingManager.CallbackSetAudio() {
                                    @Override
                                    public void onSet() {
                                        if (mCallback != null) {
                                            mCallback.onModify();
                                        }
                                    }
                                });
                                break;
                            case R.id.dialog_alarm://設為鬧鈴
                                GA.sendEventToGA("點擊鬧鈴", song.song_id + song.song_name);
                                RingManager.setAudio(mContext, null, song.song_name, song.artist, Song.getSaveSongFileFormat(song), RingtoneManager.TYPE_ALARM, true, song.folder, SongBank.CUT, position, true, new RingManager.CallbackSetAudio() {
                                    @Override
                                    public void onSet() {
                                        if (mCallback != null) {
                                            mCallback.onModify();
                                        }
                                    }
                                });
                                break;
                            case R.id.dialog_notification://設為通知鈴聲
                                GA.sendEventToGA("點擊設為通知鈴聲", song.song_id + song.song_name);
                                RingManager.setAudio(mContext, null, song.song_name, song.artist, Song.getSaveSongFileFormat(song), RingtoneManager.TYPE_NOTIFICATION, true, song.folder, SongBank.CUT, position, true, new RingManager.CallbackSetAudio() {
                                    @Override
                                    public void onSet() {
                                        if (mCallback != null) {
                                            mCallback.onModify();
                                        }
                                    }
                                });
                                break;
                            case R.id.dialog_rename://重新命名
                                // Kept before the dialog so onSuccess still has the pre-rename
                                // name for the event and the default checks.
                                final String originalSongName = song.song_name;
                                GA.sendEventToGA("點擊重新命名", song.song_id + song.song_name);
                                RingToneDialog.show_rename_dialog(mContext, song, new RingManager.CallbackRenameRingFile() {
                                    @Override
                                    public void onSuccess(Song renamedSong) {
                                        GA.sendEventToGA("點擊重新命名>更改", originalSongName + ">" + renamedSong.song_name);
                                        // The renamed file is registered in the system ringtone
                                        // table, then each default that still matches the old name
                                        // is assigned again with the new name, so the defaults and
                                        // badges follow the rename.
                                        RingManager.addToRingToneSystemDBTable(mContext, Song.getSaveSongFileFormat(renamedSong.song_name), renamedSong.artist, true, RingManager.Folder.CUT, null);
                                        if (RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_RINGTONE).equals(originalSongName)) {
                                            RingManager.setAudio(mContext, null, renamedSong.song_name, renamedSong.artist, Song.getSaveSongFileFormat(song), RingtoneManager.TYPE_RINGTONE, true, renamedSong.folder, SongBank.CUT, position, true, null);
                                        }
                                        if (RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_ALARM).equals(originalSongName)) {
                                            RingManager.setAudio(mContext, null, renamedSong.song_name, renamedSong.artist, Song.getSaveSongFileFormat(song), RingtoneManager.TYPE_ALARM, true, renamedSong.folder, SongBank.CUT, position, true, null);
                                        }
                                        if (RingManager.getDefaultAudio(mContext, RingtoneManager.TYPE_NOTIFICATION).equals(originalSongName)) {
                                            RingManager.setAudio(mContext, null, renamedSong.song_name, renamedSong.artist, Song.getSaveSongFileFormat(song), RingtoneManager.TYPE_NOTIFICATION, true, renamedSong.folder, SongBank.CUT, position, true, null);
                                        }
                                        if (mCallback != null) {
                                            mCallback.onModify();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String text) {
                                    }
                                });
                                break;
                            case R.id.dialog_edit://鈴聲剪輯
                                GA.sendEventToGA("點擊鈴聲剪輯", song.song_id + song.song_name);
                                MyLog.i("menu onClick", "button_dialog_edit");

                                // If the cut file is gone, an error dialog appears whose OK button
                                // fires the modify callback so the list can refresh; the return
                                // ends this click.
                                if (!RingManager.hasCutFile(song.song_name, mContext)) {
                                    RingToneDialog.show(mContext, "錯誤", "檔案不存在", "確定", null, true, new RingToneDialog.Callback() {
                                        @Override
                                        public void onPosBtnClick(DialogInterface dialog) {
                                            if (mCallback != null) {
                                                mCallback.onModify();
                                            }
                                        }

                                        @Override
                                        public void onNegBtnClick(DialogInterface dialog) {
                                        }
                                    });
                                    return;
                                }

                                try {
                                    String file_path = "";

                                    // On Q and later file_path is a relative path starting with
                                    // the Ringtones directory name, with no extension; earlier
                                    // versions get an absolute path ending in ".mp3".
                                    // Main.mContext must be a Main for the launch, and any
                                    // exception ends the action without a message.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        String cutFolder = Environment.DIRECTORY_RINGTONES + RingManager.getPath(RingManager.Folder.CUT);
                                        file_path = cutFolder + song.song_name;
                                    } else {
                                        file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(RingManager.Folder.CUT) + song.song_name + ".mp3").getPath();
                                    }

                                    ((Main) Main.mContext).launchCutEdit(song, file_path, SongBank.CUT, "cut");
                                } catch (Exception e) {
                                }
                                break;
                            case R.id.dialog_delete://刪除
                                GA.sendEventToGA("點擊刪除", song.song_id + song.song_name);

                                RingToneDialog.show(mContext, "刪除", "確定刪除？", "確定", "取消", true, new RingToneDialog.Callback() {
                                    @Override
                                    public void onPosBtnClick(DialogInterface dialog) {
                                        GA.sendEventToGA("點擊刪除>確定", song.song_id + song.song_name);

                                        // Q and later delete through RingManager.deleteEditSong;
                                        // earlier versions delete the .mp3 directly and show a
                                        // toast if File.delete returns false. The modify callback
                                        // runs in both cases.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            RingManager.deleteEditSong(mContext, song.song_name);
                                        } else {
                                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + RingManager.getPath(RingManager.Folder.CUT) + song.song_name + ".mp3";
                                            File file = new File(path);

                                            if (!file.delete()) {
                                                Toast.makeText(mContext, "刪除失敗", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        if (mCallback != null) {
                                            mCallback.onModify();
                                        }

                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegBtnClick(DialogInterface dialog) {
                                        GA.sendEventToGA("點擊刪除>取消", song.song_id + song.song_name);

                                        dialog.dismiss();
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        });

        v.findViewById(R.id.listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return v;
    }

    /**
     * Caches the five child views found once per inflated row.
     */
    class ViewHolder {
        TextView song_name, artist;
        ImageView ringtone, alarm, notification;
    }

    /**
     * Set through setModify; while it is null, changes are not reported, and every use checks for
     * that.
     */
    private Callback mCallback = null;

    public interface Callback {
        void onModify();
    }

    public void setModify(Callback callback) {
        mCallback = callback;
    }

    /**
     * Redraws without the RingManager.resetDefaultAudio step that the override below adds.
     */
    public void justNotify() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        MyLog.i(TAG, TAG + " notifyDataSetChanged: 23");
        // Every call to notifyDataSetChanged, from any caller, first runs
        // RingManager.resetDefaultAudio with -1 and then redraws; justNotify skips that step.
        RingManager.resetDefaultAudio(mContext, -1);
        super.notifyDataSetChanged();
    }

    private void resetListBg(ViewGroup parent) {
        // Only attached children are scanned, so a marked row that has scrolled away is left for
        // getView to fix when it is bound again. A NullPointerException from a child lacking these
        // views ends the scan quietly.
        if (lastPressId != -1) {
            try {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i).getId() == lastPressId) {
                        parent.getChildAt(i).findViewById(R.id.img_musicplay).setVisibility(View.VISIBLE);
                        parent.getChildAt(i).findViewById(R.id.img_musicpause).setVisibility(View.INVISIBLE);
                        parent.getChildAt(i).findViewById(R.id.song_name).setSelected(false);
                    }
                }
            } catch (NullPointerException e) {
            }
        }
    }
}
