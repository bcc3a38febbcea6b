package com.ringdroid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.Networks;
import com.galnerel.project.hqringtone.util.RingManager;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone_cut.Common;
import com.galnerel.project.hqringtone_cut.CutFragment;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.TutorialActivity;
import com.galnerel.project.hqringtone_cut.databinding.EditorBinding;
import com.ringdroid.soundfile.CheapSoundFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Stands in for the open-source cut editor's edit screen (no registry serves it), written from
 * its callers. Main.launchCutEdit gives the arguments shelf_content_id, filePath (absolute below
 * Q, relative to shared storage from Q on, where the file is reached through the media store),
 * category ("original" or "cut"), positionInFragment and song. The screen shows the song's
 * waveform with a start and an end marker, plays the selection, and saves it as a new cut in
 * Ringtones/HqRingtoneCut/EditSong, which it then offers to set at once.
 */
public class RingdroidEditFragment extends Fragment implements View.OnClickListener, MarkerView.MarkerListener {
    private static final String TAG = "RingdroidEditFragment";
    /** Main.onActivityResult refreshes the cut list for this code. */
    private static final int REQUEST_CODE_CUT_LIST = 23;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditorBinding binding;
    private Song mSong;
    private String mShelfContentId;
    private Uri mUri;
    private CheapSoundFile mSoundFile;
    /** The selection, in frames: [mStart, mEnd). */
    private int mStart, mEnd;
    private MediaPlayer mPlayer;

    public interface CallbackAskExitEdit {
        void onExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EditorBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        mSong = args.getParcelable("song");
        mShelfContentId = args.getString("shelf_content_id");
        String path = args.getString("filePath");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RingManager.Folder folder = "cut".equals(args.getString("category")) ? RingManager.Folder.CUT : RingManager.Folder.ORIGINAL;
            mUri = RingManager.getEditSongFileUri(requireContext(), path.substring(path.lastIndexOf('/') + 1), folder);
        } else {
            mUri = Uri.fromFile(new File(path));
        }

        for (View v : new View[]{binding.play, binding.rew, binding.ffwd, binding.editorReset, binding.editorSave, binding.editorHelp,
                binding.editStartTimeUp, binding.editStartTimeDown, binding.editEndTimeUp, binding.editEndTimeDown}) {
            v.setOnClickListener(this);
        }
        binding.startmarker.setListener(this);
        binding.endmarker.setListener(this);
        // The markers follow the waveform's width once it is laid out
        binding.waveform.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.post(this::updateDisplay));
        GA.setCurrentPageAndSendPageToGA(GA.Category.EDIT);
        load();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Also called directly by RingToneDialog.show_exit_edit_dialog
        stopPlay();
        super.onDestroyView();
    }

    /** Asks whether to give up editing; onExit runs on confirm. */
    public void askExitEdit(final CallbackAskExitEdit callback) {
        RingToneDialog.show(getActivity(), RingToneDialog.M7_TITLE, RingToneDialog.M7_WORDING, RingToneDialog.M7_POSITIVE_BTN,
                RingToneDialog.M7_NEGATIVE_BTN, true, new RingToneDialog.Callback() {
                    @Override
                    public void onPosBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                        stopPlay();
                        callback.onExit();
                    }

                    @Override
                    public void onNegBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void load() {
        final Activity activity = requireActivity();
        if (mUri == null) {
            Common.showToast(activity, "找不到音檔", Toast.LENGTH_LONG);
            return;
        }
        RingToneDialog.show_progress_dialog(activity);
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(() -> {
            CheapSoundFile file = null;
            try (InputStream in = resolver.openInputStream(mUri)) {
                file = CheapSoundFile.create(in);
            } catch (IOException | RuntimeException e) {
                MyLog.i(TAG, TAG + " load failed: " + e);
            }
            final CheapSoundFile loaded = file;
            mHandler.post(() -> {
                RingToneDialog.cancel_progress_dialog();
                if (loaded == null || loaded.getNumFrames() == 0) {
                    Common.showToast(activity, "無法讀取音檔", Toast.LENGTH_LONG);
                    return;
                }
                mSoundFile = loaded;
                binding.waveform.setLevels(loaded.getFrameGains());
                reset();
            });
        }).start();
    }

    private void reset() {
        mStart = 0;
        mEnd = mSoundFile.getNumFrames();
        updateDisplay();
    }

    private void updateDisplay() {
        if (mSoundFile == null) return;
        binding.waveform.setSelection(mStart, mEnd);
        placeMarker(binding.startmarker, mStart);
        placeMarker(binding.endmarker, mEnd);
        binding.starttext.setText(format(mStart));
        binding.endtext.setText(format(mEnd));
        binding.lengthtext.setText(format(mEnd - mStart));
    }

    private void placeMarker(MarkerView marker, int frame) {
        marker.setX(binding.waveform.getX() + binding.waveform.frameToPixel(frame) - marker.getWidth() / 2f);
    }

    private double seconds(int frames) {
        return (double) frames * mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate();
    }

    private int millis(int frames) {
        return (int) Math.round(seconds(frames) * 1000);
    }

    private String format(int frames) {
        return String.format(Locale.US, "%.2f", seconds(frames));
    }

    /** Moves the start (at least one frame before the end) and the end (at most the last frame). */
    private void setSelection(int start, int end) {
        mEnd = Math.max(1, Math.min(end, mSoundFile.getNumFrames()));
        mStart = Math.max(0, Math.min(start, mEnd - 1));
        updateDisplay();
    }

    @Override
    public void markerMoved(MarkerView marker, float x) {
        if (mSoundFile == null) return;
        int frame = binding.waveform.pixelToFrame(x - binding.waveform.getX());
        if (marker == binding.startmarker) {
            setSelection(Math.min(frame, mEnd - 1), mEnd);
        } else {
            setSelection(mStart, Math.max(frame, mStart + 1));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_help) {
            GA.sendEventToGA(GA.Action.HELP_CLICK, "");
            Intent intent = new Intent(getActivity(), TutorialActivity.class);
            intent.putExtra("type", TutorialActivity.EDIT_TUTORIAL);
            requireActivity().startActivityForResult(intent, REQUEST_CODE_CUT_LIST);
            return;
        }
        if (mSoundFile == null) return;
        // The up and down buttons move a marker by a tenth of a second
        int step = Math.max(1, (int) Math.round(0.1 * mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame()));
        switch (v.getId()) {
            case R.id.play:
                if (mPlayer == null) play();
                else stopPlay();
                break;
            case R.id.rew:
                if (mPlayer != null) mPlayer.seekTo(Math.max(millis(mStart), mPlayer.getCurrentPosition() - 5000));
                break;
            case R.id.ffwd:
                if (mPlayer != null) mPlayer.seekTo(Math.min(millis(mEnd), mPlayer.getCurrentPosition() + 5000));
                break;
            case R.id.editor_reset:
                GA.sendEventToGA(GA.Action.RESET_CLICK, mSong.song_name);
                stopPlay();
                reset();
                break;
            case R.id.editor_save:
                GA.sendEventToGA(GA.Action.SAVE_CLICK, mSong.song_name);
                stopPlay();
                RingToneDialog.show_save_dialog(getActivity(), defaultName(), this::save);
                break;
            case R.id.edit_start_time_up:
                setSelection(Math.min(mStart + step, mEnd - 1), mEnd);
                break;
            case R.id.edit_start_time_down:
                setSelection(mStart - step, mEnd);
                break;
            case R.id.edit_end_time_up:
                setSelection(mStart, mEnd + step);
                break;
            case R.id.edit_end_time_down:
                setSelection(mStart, Math.max(mEnd - step, mStart + 1));
                break;
        }
    }

    private void play() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(requireContext(), mUri);
            mPlayer.prepare();
            mPlayer.seekTo(millis(mStart));
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            MyLog.i(TAG, TAG + " play failed: " + e);
            stopPlay();
            return;
        }
        mPlayer.setOnCompletionListener(mp -> stopPlay());
        binding.play.setImageResource(R.mipmap.editor_stop);
        mHandler.post(mPlayTick);
    }

    /** Follows the playback on the waveform and stops it at the end marker. */
    private final Runnable mPlayTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) return;
            int position = mPlayer.getCurrentPosition();
            if (position >= millis(mEnd)) {
                stopPlay();
                return;
            }
            binding.waveform.setPlayback((int) (position / 1000.0 * mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame()));
            mHandler.postDelayed(this, 50);
        }
    };

    private void stopPlay() {
        mHandler.removeCallbacks(mPlayTick);
        if (mPlayer == null) return;
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            // never started
        }
        mPlayer.release();
        mPlayer = null;
        binding.play.setImageResource(R.mipmap.editor_play);
        binding.waveform.setPlayback(-1);
    }

    /** The song's name, numbered until no download, original or cut has it (the save dialog's check). */
    private String defaultName() {
        String base = mSong.song_name.endsWith(Song.SUFFIX) ? mSong.song_name.substring(0, mSong.song_name.length() - Song.SUFFIX.length()) : mSong.song_name;
        String name = RingManager.makeFilename(base, Song.SUFFIX).get(1);
        for (int i = 1; i < 100 && (RingManager.hasSongInMyListOrOriginalFile(getActivity(), name) || RingManager.hasCutFile(name, getActivity())); i++) {
            name = base + i;
        }
        return name;
    }

    private void save(final String name) {
        final Activity activity = requireActivity();
        final int start = mStart, end = mEnd;
        RingToneDialog.show_progress_dialog(activity);
        new Thread(() -> {
            boolean saved;
            try {
                writeCut(activity, name, start, end);
                saved = true;
            } catch (IOException | RuntimeException e) {
                MyLog.i(TAG, TAG + " save failed: " + e);
                saved = false;
            }
            final boolean ok = saved;
            mHandler.post(() -> {
                RingToneDialog.cancel_progress_dialog();
                if (ok) saved(activity, name, start, end);
                else Common.showToast(activity, "儲存失敗", Toast.LENGTH_LONG);
            });
        }).start();
    }

    /** Writes frames [start, end) to the cut folder and enters the file in the media store. */
    private void writeCut(Activity activity, String name, int start, int end) throws IOException {
        CheapSoundFile.ProgressListener progress = fraction -> mHandler.post(() -> RingToneDialog.set_progress_dialog((int) (fraction * 100)));
        String fileName = Song.getSaveSongFileFormat(name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + RingManager.getPath(RingManager.Folder.CUT));
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new IOException("media store refused " + fileName);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                mSoundFile.writeFile(out, start, end - start, progress);
            } catch (IOException | RuntimeException e) {
                resolver.delete(uri, null, null);
                throw e;
            }
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES + RingManager.getPath(RingManager.Folder.CUT));
            dir.mkdirs();
            File file = new File(dir, fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                mSoundFile.writeFile(out, start, end - start, progress);
            }
            CheapSoundFile.addEditRingToneToMediaStore(activity, file);
        }
    }

    /** Reports the cut, refreshes the cut list, offers to set it at once, then to leave the editor. */
    private void saved(final Activity activity, final String name, int start, int end) {
        // Cuts of cuts have no shelf id to report
        if (!TextUtils.isEmpty(mShelfContentId) && TextUtils.isDigitsOnly(mShelfContentId)) {
            new Networks(activity, new Networks.NetworkCallback() {
                @Override
                public void onRequestSuccess(String returnValue) {
                    MyLog.i(TAG, TAG + " cut data: " + returnValue);
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    MyLog.i(TAG, TAG + " cut data failed: " + errorMsg);
                }
            }).get(ApiBank.getCutDataUrl(activity, mShelfContentId, seconds(start), seconds(end)), false);
        }
        CutFragment.notifyDataSetChanged(activity);
        final RingdroidEditFragment fragment = this;
        final RingManager.CallbackSetAudio exit = () -> RingToneDialog.show_exit_edit_dialog(activity, fragment, REQUEST_CODE_CUT_LIST, true);
        RingToneDialog.DirectSetAudioStatus visible = RingToneDialog.DirectSetAudioStatus.VISIBLE;
        RingToneDialog.show_direct_set_audio(activity, visible, visible, visible, visible, id -> {
            int type;
            if (id == R.id.dialog_set_ring) type = RingtoneManager.TYPE_RINGTONE;
            else if (id == R.id.dialog_alarm) type = RingtoneManager.TYPE_ALARM;
            else if (id == R.id.dialog_notification) type = RingtoneManager.TYPE_NOTIFICATION;
            else {
                exit.onSet();
                return;
            }
            RingManager.setAudio(activity, mSong.song_id, name, mSong.artist, Song.getSaveSongFileFormat(name), type, true,
                    RingManager.Folder.CUT, REQUEST_CODE_CUT_LIST, 0, false, exit);
        });
    }
}
