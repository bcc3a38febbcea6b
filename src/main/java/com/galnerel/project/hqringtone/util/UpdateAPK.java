/*
 * Downloads an APK from the given URL into the public Downloads folder, naming it after the URL's
 * last path segment. When that download completes, it opens the package installer on the file and
 * finishes the Activity. Any existing file with the same name is deleted before the download is
 * queued.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.galnerel.project.hqringtone_cut.R;

import java.io.File;

public class UpdateAPK {
    public static void update(final Activity act, String path) {
        final String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";

        // Takes everything after the last slash, so ".../app-v2.apk" gives "app-v2.apk", and a URL
        // ending in a slash gives an empty name.
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        final String filepath = downloadsPath + fileName;
        final Uri destinationUri = Uri.parse("file://" + filepath);
        final File file = new File(filepath);

        if(file.exists()) {
            file.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setDescription("description");
        request.setTitle(act.getString(R.string.app_name));
        request.setDestinationUri(destinationUri);

        final DownloadManager manager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = manager.enqueue(request);

        // The receiver stays registered on the Activity until its own download completes, then
        // unregisters itself.
        act.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast comes for every download on the device.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }

                Intent promptInstallIntent = new Intent(Intent.ACTION_VIEW);
                // The file URI is rebuilt from the same Downloads folder and fileName that were
                // used as the destination.
                promptInstallIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName)), "application/vnd.android.package-archive");
                // NEW_TASK lets the installer start in a task of its own.
                promptInstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(promptInstallIntent);

                act.unregisterReceiver(this);
                // Finishing comes last, so the Activity stays alive until the install prompt has
                // started and the receiver has been removed.
                act.finish();
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
