/*
 * Downloads a list of images into a SharePics folder under the app cache and reports the results
 * to a ShareCallback. startDownload first asks for storage permissions. When they are granted,
 * downloadAll starts one task per image, and each task writes to the MD5 of its source plus
 * ".jpg". Every successful completion goes through the synchronized onDownloadFinished, which owns
 * the shared counter. getSharePicPath builds the same path, so callers can find each file after
 * onSuccess.
 */
package com.peltebex.weddingheadlines.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import com.peltebex.weddingheadlines.baserooter.bean.ImageBean;
import com.peltebex.weddingheadlines.baserooter.permission.PermissionResumeDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import library.encode.MD5;

public class ShareImageDownloader {

    private List<ImageBean> images;
    private ShareCallback callback;

    public String cacheDir;
    private Context context;
    /**
     * Number of completions already reported through onProgress; it is guarded by this instance's
     * lock in onDownloadFinished.
     */
    private int downloadedCount = 0;

    public ShareImageDownloader(Context context, List<ImageBean> images, ShareCallback callback) {
        cacheDir = context.getCacheDir().getAbsolutePath() + "/SharePics";
        this.images = images;
        this.callback = callback;
        this.context = context;
    }

    public static String getSharePicPath(Context context, String src) {
        // The file name is the MD5 of the source URL, so equal URLs map to the same file;
        // downloadAll uses the same naming scheme.
        return context.getCacheDir().getAbsolutePath() + "/SharePics/" + MD5.encode(src) + ".jpg";
    }

    private void downloadAll() {
        for (int i = 0; i < images.size(); i++) {
            String src = images.get(i).src;
            String picName = MD5.encode(images.get(i).src) + ".jpg";
            // All tasks start at once. Only the completed(task) callback counts as a
            // finished image. error calls onError once for each failed image and never advances
            // the count.
            FileDownloader.getImpl().create(src).setPath(cacheDir + File.separator + picName).setAutoRetryTimes(5).setListener(new FileDownloadListener() {
                @Override
                protected void blockComplete(BaseDownloadTask task) {
                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    onDownloadFinished();
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    e.printStackTrace();
                    callback.onError(e);
                }

                @Override
                protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
                }
            }).start();
        }
    }

    /**
     * Trace with 3 images: the first completion checks 0 >= 2, which is false, and reports
     * onProgress(1, 3); the second reports onProgress(2, 3); the third checks 2 >= 2 and calls
     * onSuccess. The last image therefore triggers onSuccess instead of a progress report, and
     * with a single image the first completion goes straight to onSuccess.
     */
    private synchronized void onDownloadFinished() {
        if (downloadedCount >= images.size() - 1) {
            callback.onSuccess();
        } else {
            downloadedCount++;
            callback.onProgress(downloadedCount, images.size());
        }
    }

    public void startDownload() {
        // Downloads start only from onGranted, so nothing happens until the permission request
        // resolves; a denial calls onError with a null throwable, which callbacks must handle.
        AndPermission.with(context).runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new PermissionResumeDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        downloadAll();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                if (callback != null) {
                    callback.onError(null);
                }
            }
        }).start();
    }

    /**
     * Queries MediaStore images for a row whose DESCRIPTION equals the MD5 of the source URL, and
     * returns the DATA path of the first match or null; the cursor is closed in both branches.
     */
    private String findDownloadedPath(ImageBean item) {
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        String selection = MediaStore.Images.Media.DESCRIPTION + " = ?";
        String[] selectionArgs = new String[]{MD5.encode(item.src)};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            String re = cursor.getString(0);
            Log.e("checkImageHasDownLoad", re);
            cursor.close();
            return re;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * onProgress reports images finished so far against the total; onError can come once per
     * failed image, or once with null when permission is denied; onSuccess follows the last
     * completion.
     */
    public interface ShareCallback {
        void onProgress(int downloaded, int total);

        void onError(Throwable e);

        void onSuccess();
    }

}
