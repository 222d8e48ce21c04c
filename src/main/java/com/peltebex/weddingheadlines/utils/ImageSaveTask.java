/*
 * Runs on its own thread to write bitmaps as JPEG files into the share temp folder and then pass
 * their paths to the media scanner. The folder and its media rows are cleared first.
 * ScanResultListener gets one callback per path, and runOnUi tells it whether to post to the UI
 * thread when all have arrived.
 */
package com.peltebex.weddingheadlines.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.util.Collections;
import java.util.List;

final class ImageSaveTask implements Runnable {
    final Context context;
    final List bitmaps;
    final boolean runOnUi;

    ImageSaveTask(Context context, List bitmaps, boolean runOnUi) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.runOnUi = runOnUi;
    }

    @Override
    public void run() {
        WeChatShareUtils.clearShareTmp(context);
        String saveDir = WeChatShareUtils.getShareTmpDir(context);
        String[] files = new String[bitmaps.size()];
        String[] mimeTypes = new String[bitmaps.size()];
        // Lists from Arrays.asList write through, so this also reverses the array passed to
        // saveBitmapsAndScan.
        Collections.reverse(bitmaps);
        for (int i = 0; i < bitmaps.size(); i++) {
            String dataPath = WeChatShareUtils.saveBitmapToFile(saveDir, (Bitmap) bitmaps.get(i));
            files[i] = dataPath;
            mimeTypes[i] = "image/*";  //这里统一就写成图片格式，你也可以优化

        }

        MediaScannerConnection.scanFile(context, files, mimeTypes, new ScanResultListener(this, files));
    }
}
