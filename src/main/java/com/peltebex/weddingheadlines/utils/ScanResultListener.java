/*
 * Counts media-scanner callbacks for one ImageSaveTask. Once as many have arrived as there were
 * paths, it posts a ScanDoneRunnable to the UI thread if that task asked for it.
 */
package com.peltebex.weddingheadlines.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

class ScanResultListener implements MediaScannerConnection.OnScanCompletedListener {
    final ImageSaveTask imageSaveTask;
    final String[] paths;
    List<Uri> scannedUris;

    ScanResultListener(ImageSaveTask imageSaveTask, String[] paths) {
        this.imageSaveTask = imageSaveTask;
        this.paths = paths;
        this.scannedUris = new ArrayList<>();
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        // Each callback counts, including one whose uri is null because its scan failed.
        scannedUris.add(uri);
        if (scannedUris.size() < paths.length) {
            return;
        }

        // runOnUi requires the task's context to be an Activity.
        if (imageSaveTask.runOnUi) {
            ((Activity) imageSaveTask.context).runOnUiThread(new ScanDoneRunnable(this));
        }
    }
}
