package com.galnerel.project.host;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The host's download manager, which Robolectric only records: it really downloads the enqueued
 * URL to its destination on a worker thread, enters the file into the media store and then sends
 * ACTION_DOWNLOAD_COMPLETE on the main thread (also after a failed download, as the real one does),
 * with the download's status set for a query.
 */
@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(final DownloadManager.Request request) {
        final long id = super.enqueue(request);
        final Uri source = ReflectionHelpers.getField(request, "mUri");
        final Uri destination = ReflectionHelpers.getField(request, "mDestinationUri");
        final String mimeType = ReflectionHelpers.getField(request, "mMimeType");
        final Handler main = new Handler(Looper.getMainLooper());
        AppHost.background(new Runnable() {
            @Override
            public void run() {
                final File file = new File(destination.getPath());
                file.getParentFile().mkdirs();
                boolean downloaded;
                try (InputStream in = new URL(source.toString()).openStream()) {
                    downloaded = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING) > 0;
                } catch (Exception e) {
                    downloaded = false;
                }
                final boolean scan = downloaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scan) {
                            AppHost.mediaStore().scan(file, mimeType);
                        }
                        Shadows.shadowOf(request).setStatus(scan ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
                        RuntimeEnvironment.getApplication().sendBroadcast(
                                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                    }
                });
            }
        });
        return id;
    }
}
