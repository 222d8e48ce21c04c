/*
 * Sends a post's images and text to the app with package com.tencent.mm, or saves the images to
 * the device gallery. downloadAndShare and saveImagesToGallery both first fetch each image through
 * ShareImageDownloader and pass its progress on to a ShareCallback. For sharing, shareToWeChat
 * finds or creates a media-store row for each image, keyed by the MD5 of its source stored in
 * DESCRIPTION. It then sends the uris in one intent, hands decoded bitmaps to ImageSaveTask, or
 * only opens the app with the text on the clipboard.
 */
package com.peltebex.weddingheadlines.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;

import com.peltebex.haloutil.app.AppUtils;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.baserooter.bean.ImageBean;
import com.peltebex.weddingheadlines.utils.bean.BaseShareForWardBean;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.json.JsonUtils;
import app.util.ListUtils;
import common.util.log.LogUtils;
import library.encode.MD5;

public class WeChatShareUtils {

    /**
     * 将图片写入系统相册，同名文件已存在时返回null
     */
    private static Uri insertBitmapToMediaStore(Context context, Bitmap image, final String path) {
        // Gallery copies go in peltebex_pics at the root of external storage. mkdir creates only
        // this one level.
        String picsDir = Environment.getExternalStorageDirectory() + File.separator + "peltebex_pics";
        File file = new File(picsDir); //将要保存图片的路径
        if (!file.exists()) {
            file.mkdir();
        }
        // The same instant goes in as milliseconds for DATE_TAKEN and as seconds for DATE_ADDED
        // and DATE_MODIFIED; for example, 12345 ms is stored as 12 s.
        long currentTimeMillis = System.currentTimeMillis();
        long dateSeconds = currentTimeMillis / 1000;
        // The name hashes the source together with a fresh timestamp, so saving one source twice
        // produces two differently named files.
        String imgName = "wechat_" + MD5.encode(path + System.currentTimeMillis()) + ".jpg";
        String imgPath = picsDir + File.separator + imgName;
        //创建图片文件
        file = new File(imgPath);
        Log.e("insertBitmap", "1:" + file.getAbsolutePath());
        // Returns before any row is inserted; callers add this null to their uri list as it is.
        if (file.exists()) {
            return null;
        }
        Log.e("insertBitmap", file.getAbsolutePath());
        int width = image.getWidth();
        int height = image.getHeight();
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        // DATA ties the row to this path. The JPEG bytes are written through the resolver stream
        // below, not by opening the file directly. From Android 10 the media store chooses the
        // path itself and refuses an insert that names one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATA, imgPath);
        }
        values.put(MediaStore.Images.Media.TITLE, imgName);
        // This is the source's hash with no time in it, so every copy made from one source carries
        // the key that findImageUri searches for.
        values.put(MediaStore.Images.Media.DESCRIPTION, MD5.encode(path));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        // A failed write removes the row and throws, so the caller reports the failure.
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Log.e("insertBitmap", "" + insertUri);
        OutputStream os = null;
        try {
            os = resolver.openOutputStream(insertUri);
            // A false from compress is turned into an IOException so it takes the same
            // delete-and-throw path as a thrown error.
            if (!image.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                throw new IOException("JPEG not written");
            }
            os.flush();
        } catch (Exception e) {
            if (insertUri != null) {
                resolver.delete(insertUri, null, null);
            }
            throw new IllegalStateException(e);
        } finally {
            // Closed whether or not the write succeeded; a close error is only printed and the uri
            // is still returned.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return insertUri;
    }

    /**
     * scanFile, the only way to build one, creates an instance without keeping it. The constructor
     * connects, onMediaScannerConnected scans the stored path, and onScanCompleted disconnects.
     * conn is set before connect() because the callback uses it.
     */
    public static class SingleFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private SingleFileScanner(Context ctx, String path, String mime) {
            this.path = path;
            this.mime = mime;
            conn = new MediaScannerConnection(ctx, this);
            conn.connect();
        }

        private String path;
        private String mime;
        private MediaScannerConnection conn;

        public static void scanFile(Context ctx, String path, String mime) {
            new SingleFileScanner(ctx, path, mime);
        }

        @Override
        public void onMediaScannerConnected() {
            conn.scanFile(path, mime);
        }

        @Override
        public void onScanCompleted(String s, Uri uri) {
            conn.disconnect();
            Log.e("onScanCompleted", s);
        }
    }

    /**
     * Opens the app before copying the text and showing the toast; if the app is missing, only the
     * not-installed toast appears and nothing is copied.
     */
    private static void shareTextToWeChat(Context context, String text) {
        if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            AppUtils.openApp("com.tencent.mm");
            copyToClipboard(context, text);
            ToastUtils.show(context, "文案已复制到粘贴板");
        } else {
            ToastUtils.show(context, "尚未安装微信");
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }


    /**
     * Signals onStart and turns each images_real entry into an ImageBean holding only src. When
     * the downloader reports success, it passes that same list on to shareToWeChat.
     */
    public static void downloadAndShare(final Context context, final BaseShareForWardBean baseShareForWardBean, final ShareCallback callback, final boolean checkVersion) {
        if (callback != null) {
            callback.onStart();
        }
        final List<ImageBean> images = new ArrayList<>();
        if (ListUtils.getSize(baseShareForWardBean.images_real) > 0) {
            for (String path : baseShareForWardBean.images_real) {
                ImageBean imageBean = new ImageBean();
                imageBean.src = path;
                images.add(imageBean);
            }
        }
        new ShareImageDownloader(context, images, new ShareImageDownloader.ShareCallback() {
            @Override
            public void onSuccess() {
                shareToWeChat(context, baseShareForWardBean, images, callback, checkVersion);
            }

            @Override
            public void onError(Throwable e) {
                // A null error shows no toast but still reports onFailure; an out-of-space error
                // gets its own message, and any other error gets the network message.
                if (e != null) {
                    if (e instanceof FileDownloadOutOfSpaceException) {
                        ToastUtils.show(context, "图片下载失败，磁盘空间不足");
                    } else {
                        ToastUtils.show(context, "图片下载失败，请检查网络后重试");
                    }
                }
                if (callback != null) {
                    callback.onFailure();
                }

            }

            @Override
            public void onProgress(int progress, int totalNum) {
                if (callback != null) {
                    callback.onProgress(progress, totalNum);
                }
            }
        }).startDownload();
    }

    /**
     * Resolves to <public Downloads>/<package name>/shareTmp, so package a.b gives
     * Downloads/a.b/shareTmp. The result of mkdirs is ignored, and the path is returned even if
     * creation failed.
     */
    static String getShareTmpDir(Context context) {
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String tmpDirName = String.format("%s%sshareTmp", context.getPackageName(), File.separator);
        File tmpDir = new File(picDir, tmpDirName);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return tmpDir.getAbsolutePath();
    }

    /**
     * Every onFinish call in this class passes false.
     */
    public interface ShareCallback {
        void onStart();

        void onFinish(boolean hasBagInfo);

        void onFailure();

        void onProgress(int progress, int totalNum);
    }


    /**
     * Names the file by the current millisecond, for example dir/12345.jpg, and writes it at JPEG
     * quality 100. On success the bitmap is recycled, so the caller must not draw it afterwards.
     * An IOException is only printed, and the path is returned anyway.
     */
    static String saveBitmapToFile(String dir, Bitmap bitmap) {
        String fileName = String.format("%s%s%s.jpg", dir, File.separator, System.currentTimeMillis());
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * runOnUi is false here, so no ScanDoneRunnable is posted and the context need not be an
     * Activity.
     */
    private static void shareBitmaps(Context context, Bitmap[] bitmaps) {
        saveBitmapsAndScan(context, bitmaps, false, "");
    }


    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }


    /**
     * Compares dot-separated numeric parts in order, and the first unequal part decides; for
     * example, ("6.7.3", "6.7.2") gives 1 at the third part. If all shared parts match, the
     * version with parts left over is greater, so "1.0" against "1" gives 1. When the loop reaches
     * an empty part, as in "1..2", or a non-numeric one, parseVersionPart throws
     * NumberFormatException.
     */
    public static int compareVersions(String version1, String version2) {
        // 验证版本号的合法性
        if (version1 == null || version1.length() == 0
                || version2 == null || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        // 定义版本名变量
        String v1 = version1;
        String v2 = version2;

        // 版本数字变量
        int d1;
        int d2;

        // 循环比较两个版本号
        int index1 = 0;
        int index2 = 0;

        while (index1 < v1.length() && index2 < v2.length()) {
            // 解析出版本中的数字
            int[] num1 = parseVersionPart(v1, index1);
            d1 = num1[0];
            // The +1 steps over the dot; after the last part the index lands one past the end,
            // which ends the loop.
            index1 = num1[1] + 1;

            int[] num2 = parseVersionPart(v2, index2);
            d2 = num2[0];
            index2 = num2[1] + 1;

            // 比较两个版本的数字
            if (d1 < d2) {
                return -1;  // version1 < version2
            } else if (d1 > d2) {
                return 1;   // version1 > version2
            }
        }

        // 如果最后还有剩余的版本部分，则比较剩余部分
        if (index1 >= v1.length() && index2 >= v2.length()) {
            return 0;   // version1 == version2
        } else if (index1 < v1.length()) {
            return 1;   // version1 > version2
        } else {
            return -1;  // version1 < version2
        }
    }

    /**
     * Reads from startIndex up to the next '.' or the end, and returns {value, index where it
     * stopped}; ("6.7.3", 2) gives {7, 3}, where 3 is the second dot.
     */
    public static int[] parseVersionPart(String version, int startIndex) {
        int d;
        StringBuilder sb = new StringBuilder();
        int index = startIndex;

        while (index < version.length() && version.charAt(index) != '.') {
            sb.append(version.charAt(index));
            index++;
        }

        d = Integer.parseInt(sb.toString());
        return new int[]{d, index};
    }

    /**
     * Starts a new thread on each call. isShow becomes runOnUi, and true there needs an Activity
     * context.
     */
    private static void saveBitmapsAndScan(Context context, Bitmap[] bitmaps, boolean isShow, final String text) {
        List<Bitmap> list = Arrays.asList(bitmaps);
        Thread task = new Thread(new ImageSaveTask(context, list, isShow));
        task.start();
    }


    private static void shareToWeChat(final Context context, final BaseShareForWardBean bean,
                                      final List<ImageBean> images, final ShareCallback callback, final boolean checkVersion) {
        // The explicit component means only the timeline-share screen of that app can receive this
        // intent.
        Intent intent = new Intent();

        //开始指向指定的activity
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        //设置分享图片
        ArrayList<Uri> imageArrayList = new ArrayList<Uri>();

        //倒序处理
        ArrayList<ImageBean> orderedImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            orderedImages.add(images.get(i));
        }
        Collections.reverse(orderedImages);
        try {
            for (ImageBean imageBean : orderedImages) {
                // An existing gallery row for this source is reused; otherwise the downloaded file
                // is decoded and a new row is inserted.
                Uri imageUri = findImageUri(context, imageBean.src);
                if (imageUri == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(ShareImageDownloader.getSharePicPath(context, imageBean.src));
                    Uri uri = insertBitmapToMediaStore(context, bitmap, imageBean.src);
                    bitmap.recycle();
                    imageArrayList.add(uri);
                } else {
                    imageArrayList.add(imageUri);
                }
            }

            // Images were handled last-first, so this reversal restores input order: [A, B, C] is
            // processed as C, B, A into [uC, uB, uA], which comes out as [uA, uB, uC].
            Collections.reverse(imageArrayList);
        } catch (Exception e) {
            // The failure is reported, but the method goes on to the branch below with the uris
            // gathered so far.
            e.printStackTrace();
            LogUtils.d("shareToWeiXin", "errorInfo:" + e.toString());
            if (callback != null) {
                callback.onFailure();
            }
            ToastUtils.show(context, "分享失败，存储空间不足");
        }

        // Images are sent or saved only when check_wechat_version is "1" and checkVersion is true;
        // otherwise only the text goes out through the clipboard.
        if ("1".equals(bean.check_wechat_version) && checkVersion) {
            PackageInfo packageInfo = null;
            PackageManager pm = context.getPackageManager();
            try {
                packageInfo = pm.getPackageInfo("com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            LogUtils.d("shareToWeiXin", JsonUtils.toJson(imageArrayList) + "\n" + JsonUtils.toJson(imageArrayList));
            Log.e("packageInfo1", (packageInfo != null ? packageInfo.versionName : null) + "|0");
            // compareVersions("6.7.3", versionName) > 0 means the installed version is below
            // 6.7.3. "6.7.2" gives 1 and gets the uris in one multi-image intent with the text as
            // an extra. "6.7.3" (0), "7.0.0" (-1) and a missing package all go to
            // saveBitmapsAndScan with runOnUi true. A versionName with a non-numeric part throws
            // out of this method.
            if (packageInfo != null) {
                //6.7.3特殊处理
                if (compareVersions("6.7.3", packageInfo.versionName) > 0) {
                    Log.e("packageInfo", packageInfo.versionName + "|0");
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageArrayList);
                    intent.putExtra("Kdescription", bean.text);
                    context.startActivity(intent);
                } else {
                    //存入本地相册
                    saveBitmapsAndScan(context, uriListToBitmaps(context, imageArrayList), true, bean.text);
                }
            } else {
                //存入本地相册
                saveBitmapsAndScan(context, uriListToBitmaps(context, imageArrayList), true, bean.text);
            }
        } else {
            shareTextToWeChat(context, bean.text);
        }

        // Runs after whichever branch ran above, even when the loop's catch already reported
        // onFailure.
        if (callback != null) {
            callback.onFinish(false);
        }
    }

    //将Uris转换成Bitmaps
    private static Bitmap[] uriListToBitmaps(Context context, List<Uri> imageArrayList) {
        // Keeps the uris' order; a uri that fails to load leaves null in its slot.
        Bitmap[] bitmaps = new Bitmap[imageArrayList.size()];
        for (int i = 0; i < imageArrayList.size(); i++) {
            bitmaps[i] = loadBitmapFromUri(context, imageArrayList.get(i));
        }
        return bitmaps;
    }

    private static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        try {
            // Decodes the full image through the content resolver; any exception is logged and
            // turned into null.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            Log.e("getBitmapFromUri", bitmap + ":" + uri.getPath());
            return bitmap;
        } catch (Exception e) {
            Log.e("getBitmapFromUri", "" + e.getMessage());
            Log.e("getBitmapFromUri", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }

    private static Uri findImageUri(Context context, String src) {
        String[] projection = {"_id"}; // 查询的列
        // 查询: the saved copy's file name carries a timestamp (and from Android 10 no DATA is
        // stored), so its row is found by the source hash that insertBitmapToMediaStore keeps in
        // DESCRIPTION.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, // 查询的列
                MediaStore.Images.Media.DESCRIPTION + " = ?", // 查询条件
                new String[]{MD5.encode(src)}, // 查询条件的值
                null
        );

        if (cursor.moveToFirst()) {
            int imageId = cursor.getInt(0);
            Uri baseUri = Uri.parse("content://media/external/images/media");
            Uri uri = Uri.withAppendedPath(baseUri, "" + imageId);
            cursor.close();
            return uri;
        } else {
            cursor.close();
        }

        return null;
    }


    /**
     * Deletes the media rows whose DATA is a top-level file in shareTmp, then empties the folder
     * but keeps it. Rows go first because their paths are read from the files still on disk. If
     * listFiles returns null, the row step is skipped.
     */
    public static void clearShareTmp(Context context) {
        File shareTmp = new File(getShareTmpDir(context));
        File[] files = shareTmp.listFiles();
        if (files != null) {
            for (File file : files) {
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            }
        }
        deleteContents(shareTmp);
    }


    /**
     * Returns true for a missing or emptied dir, and false for null or a non-directory. It also
     * returns false at the first entry that fails to delete, which stops the loop and leaves the
     * remaining entries.
     */
    public static boolean deleteContents(File dir) {
        if (dir == null) return false;

        if (!dir.exists()) {
            return true;
        }

        if (!dir.isDirectory()) {
            return false;
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    boolean result = file.delete();
                    if (!result) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same walk as deleteContents, recursing into subfolders, but it then deletes dir itself and
     * returns the result of that last delete.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null) return false;

        if (!dir.exists()) {
            return true;
        }

        if (!dir.isDirectory()) {
            return false;
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    boolean result = file.delete();
                    if (!result) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    //保存图片到本地
    public static void saveImagesToPhone(Context context, BaseShareForWardBean baseShareForWardBean, ShareCallback callback) {
        Log.e("mImageFilePath1", "saveImagesToPhone");
        if (callback != null) {
            callback.onStart();
        }
        List<ImageBean> images = new ArrayList<>();
        if (ListUtils.getSize(baseShareForWardBean.images_real) > 0) {
            for (String path : baseShareForWardBean.images_real) {
                ImageBean imageBean = new ImageBean();
                imageBean.src = path;
                images.add(imageBean);
            }
        }
        saveImagesToGallery(context, images, callback);
    }

    //保存到相册
    public static void saveImagesToGallery(final Context context, final List<ImageBean> images, final ShareCallback callback) {
        // Unlike shareToWeChat, this gives each image a new gallery copy without looking for an
        // existing row. The first exception stops the loop and keeps the copies already inserted.
        // Whatever its cause, it shows the out-of-storage toast.
        if (callback != null) {
            callback.onStart();
        }
        new ShareImageDownloader(context, images, new ShareImageDownloader.ShareCallback() {
            @Override
            public void onSuccess() {
                List<Uri> uris = new ArrayList<>();
                try {
                    for (ImageBean imageBean : images) {
                        Log.e("mImageFilePath1", imageBean.src);
                        String path = ShareImageDownloader.getSharePicPath(context, imageBean.src);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        Uri uri = insertBitmapToMediaStore(context, bitmap, imageBean.src);
                        // Each decoded bitmap is recycled right after insertion, so only one is
                        // held at a time.
                        bitmap.recycle();
                        uris.add(uri);
                    }
                    if (callback != null) {
                        callback.onFinish(false);
                    }
                } catch (Exception e) {
                    LogUtils.d("shareImagePath", "errorInfo:" + e.getMessage());
                    ToastUtils.show(context, "分享失败，存储空间不足");
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    if (e instanceof FileDownloadOutOfSpaceException) {
                        ToastUtils.show(context, "图片下载失败，磁盘空间不足");
                    } else {
                        ToastUtils.show(context, "图片下载失败，请检查网络后重试");
                    }
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(int progress, int totalNum) {
                if (callback != null) {
                    callback.onProgress(progress, totalNum);
                }
            }
        }).startDownload();
    }
}
