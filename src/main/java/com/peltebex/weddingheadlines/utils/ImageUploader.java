/*
 * Uploads images to Qiniu cloud storage and reports the result either through one shared
 * UploadCallback or through a Handler the caller supplies. Each public entry point first checks
 * the network and then asks the app's token API for an upload token. Only a reply whose iRet is
 * "1" starts the Qiniu put; every other outcome ends in an error message. The singleton keeps one
 * UploadManager, the most recent listener and a running count of finished files, so starting a new
 * upload replaces the callback of any upload still in flight. Callback-bound results all pass
 * through the instance's handler, which maps message codes 1 to 4 to onStart, onProgress,
 * onSuccess and onError.
 */
package com.peltebex.weddingheadlines.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.listener.RequestListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ImageVideoItem;
import com.peltebex.weddingheadlines.baserooter.bean.UploadImageItem;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.app.util.BitmapUtils;
import app.json.JsonUtils;
import com.peltebex.haloutil.network.NetworkUtils;
import app.util.ListUtils;
import common.util.log.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传图片
 */
public class ImageUploader {
    /**
     * Sent with no data to the caller's Handler by resetUploadState. This happens whenever the
     * view-upload flow fails to get a token or the upload fails.
     */
    public static final int MSG_RESET = 0x2001;
    /**
     * Message code for a successful view upload. The server path travels in the message's bundle
     * under IMG_URL_KEY.
     */
    public static final int MSG_IMAGE_URL = 0x2002;
    public static final String IMG_URLS_LIST_KEY = "img_urls_list";
    public static final String IMG_URL_KEY = "img_url";
    /**
     * Bundle key under which the List<String> of results travels from the upload callbacks to case
     * 3 of handleMessage.
     */
    private  final static String PIC_DATA_KEY = "pic_data";
    /**
     * One callback shared by all upload methods. Each public upload call overwrites it, and
     * handleMessage reads it only when a message is delivered. Messages still queued from an
     * earlier upload therefore reach whichever callback was set last.
     */
    private UploadCallback listener;
    /**
     * Counts the files in the current image batch whose progress reached 1.0. uploadImagesToQiniu
     * sets it back to 0, and the completion handler compares it with the number of local files.
     */
    private int uploadCount = 0;//已上传完成的数量
   /**
    * Static, but assigned only in the constructor, which runs once through InstanceHolder. Every
    * put call checks it for null first.
    */
   private static UploadManager uploadManager;
    /**
     * Sets a 10-second connect timeout and a 60-second response timeout. The zone is fixed to
     * AppConfig.qiniuUpHost() when that returns a host; otherwise null is passed as the zone.
     */
    private ImageUploader() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .zone(AppConfig.qiniuUpHost() == null ? null : new FixedZone(new String[]{AppConfig.qiniuUpHost()}))
                .build();
        uploadCount = 0;
        uploadManager = new UploadManager(config);

    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so the
     * constructor and the instance's handler are created on that caller's thread.
     */
    private static class InstanceHolder {
        private static ImageUploader instance = new ImageUploader();
    }

    /**
     * Returns the one shared instance, so the listener and uploadCount are shared by every caller.
     */
    public static final ImageUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Same as uploadImagesWithType with isPublic false, which sends no "type" parameter in the
     * token request.
     */
    public void uploadImages(final Context context, final String module, final List<ImageVideoItem> images, UploadCallback listener) {
        uploadImagesWithType(context, false, module, images, listener);
    }

    /**
     * Runs a multi-image upload in three steps. It gets a token, uploads every item not marked
     * isFromNet, and then calls onSuccess once with one JSON string per distinct path, in input
     * order. The callback receives onError if there is no network, the list is empty, or the token
     * request fails.
     */
    public void uploadImagesWithType(final Context context,final boolean isPublic, final String module, final List<ImageVideoItem> images, UploadCallback listener) {
        // Assigned before any message is sent, so the early error messages below reach this
        // caller's callback.
        this.listener = listener;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
            return;
        }
        if (ListUtils.getSize(images) == 0) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg); return;
        }
        // Code 1 becomes onStart. It is queued only after both checks pass, so a rejected call
        // produces onError without onStart.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);


        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // With isPublic the token request carries type=public; otherwise the parameters are empty.
        if (isPublic){
            params.add("type","public");
        }

        params.build();
        // The token request is asynchronous. The uploads start inside onRequestSuccess, on
        // whatever thread the request library calls back on.
        ApiRequestHelper.sendAppRequest(context, new HttpRequestManager.RequestOptions()
                .setRequestType(2001)
                .setUrl(AppConfig.UPLOAD_TOKEN_API)
                .setRequestId("getUpToken")
                .setResponseClass(UpTokenBean.class)
                .setParams(params)
                .setListener(new RequestListener() {
                    @Override
                    public void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        // This path reads the token field of the reply. The bitmap, byte and view
                        // paths read qiniu_token instead.
                        if ("1".equals(baseBean.iRet)) {
                            uploadImagesToQiniu(module, images, ((UpTokenBean) baseBean).data.token);
                        } else {
                            LogUtils.d("qiniu", "获取upToken失败 iRet is not 1");
                            Message errorMsg = handler.obtainMessage();
                            errorMsg.what = 4;
                            handler.sendMessage(errorMsg);
                        }
                    }

                    @Override
                    public void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestFailed");
                        Message errorMsg = handler.obtainMessage();
                        errorMsg.what = 4;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public void onRequestLogin(String requestId, int statusCode, String msg) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestForLogin");
                        Message errorMsg = handler.obtainMessage();
                        errorMsg.what = 4;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public Object getRequestTag() {
                        return "background";
                    }
                }));
    }

    /**
     * Builds the result list for one batch and starts one put per local image. results is keyed by
     * the item's path and starts with each item's own path, width and height as JSON. Each
     * successful upload then overwrites its local entry with the server's values. LinkedHashMap
     * keeps insertion order, so the final list follows the input order, and items that share a
     * path collapse into one entry.
     */
    private void uploadImagesToQiniu(final String module, final List<ImageVideoItem> images, final String mUpToken) {

        // Sets the shared counter back to 0 for this batch, so counts from an earlier batch do not
        // reach the size check in uploadFile.
        uploadCount = 0;
        List<ImageVideoItem> localImages = new ArrayList<>();

        try {
            final Map<String, String> results = new LinkedHashMap<String, String>();

            for (int i = 0; i < images.size(); i++) {
                ImageVideoItem item = images.get(i);
                UploadImageItem uploadImageItem = new UploadImageItem();
                uploadImageItem.height = item.height;
                uploadImageItem.width = item.width;
                uploadImageItem.path = item.path;
                // Example: the input is [A from the net, B local]. results becomes {A: A's JSON,
                // B: B's JSON}, and only B is uploaded. When B completes, the list delivered is
                // [A's JSON, B's server JSON].
                results.put(images.get(i).path, JsonUtils.toJson(uploadImageItem));
                //筛选出需要上传的本地照片
                if (!images.get(i).isFromNet) {
                    localImages.add(images.get(i));
                }
            }
            // If every item is already on the net, nothing is uploaded. onSuccess receives the
            // JSON built from the items themselves at once.
            if (ListUtils.getSize(localImages) == 0) {
                //没有需要上传的照片
                List<String> pictureData = new ArrayList<>();
                Set<String> keySet = results.keySet();
                for (String key : keySet) {
                    pictureData.add(results.get(key));
                }
                Message msg = handler.obtainMessage();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putSerializable(PIC_DATA_KEY, (Serializable) pictureData);
                msg.setData(bundle);
                handler.sendMessage(msg);

                return;
            }
            // All puts start in this loop without waiting for one another. Each receives the same
            // results map and the count of local images, which becomes the target for the
            // completion check.
            for (int i = 0; i < localImages.size(); i++) {

                LocalMedia media = localImages.get(i).localMedia;

                String path;
                // A compressed picture is uploaded from its compressed file; otherwise the real
                // path of the original is used.
                if (media.isCompressed()) {
                    //处理后的图片
                    path = media.getCompressPath();
                } else {
                    //未处理或未开启压缩的图片
                    path = media.getRealPath();
                }
                // The picked file path is handed to the upload. The key in results stays
                // item.path, which uploadFile's closure uses to replace the entry.
                uploadFile(module, localImages.size(), path, results, mUpToken);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Uploads one local file with the shared token. Progress feeds the batch counter, and the
     * completion handler stores the server's description of the file under the file's path. Once
     * the counter equals size, it sends the whole ordered list as code 3.
     */
    private void uploadFile(final String module, final int size, final String path, final Map<String, String> results, final String mUpToken) {
        LogUtils.d("currentThread", "currentThread:" + "start" + "\t" + Thread.currentThread().getName());

        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

                String imagePercent = "upProgress:" + "第" + results.get(path) + "张上传进度：" + percent * 100 + "%";
                // A file counts as finished only when the reported fraction is exactly 1.0. Code 2
                // carries the running total, so onProgress receives "1", "2" and so on as files
                // finish.
                if (percent == 1.0) {
                    uploadCount++;
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = uploadCount;
                    handler.sendMessage(msg);
                }
            }
        };

        // On success the entry for this file becomes JSON with path, width, height and base_url
        // from the server's response. optString yields "" for any of these keys that are missing.
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    int statusCode = info.statusCode;
                    LogUtils.d("qiniu", "statusCode:" + "\t" + errorCodeToString(statusCode));

                    LogUtils.d("currentThread", "currentThread:" + "complete" + ":" + "\t" + Thread.currentThread().getName());
                    if (null != info && info.isOK() && null != response) {//图片上传成功

                        String imagePath = response.optString("path");//获取服务器上路径
                        String height = response.optString("height");
                        String width = response.optString("width");
                        String baseUrl = response.optString("base_url");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("path", imagePath);
                        map.put("width", width);
                        map.put("height", height);
                        map.put("base_url", baseUrl);
                        // getString throws JSONException when "id" is absent. That happens before
                        // results is updated, so this file then reports onError instead.
                        String imageId = response.getString("id");
                        results.put(path, JsonUtils.toJson(map));
                        LogUtils.d("qiniu", "response:" + "\t" + response);
                        // Example: with 3 local images, uploadCount reaches 3 only after the third
                        // progress report of 1.0. A completion that then sees 3 == size sends the
                        // full list.
                        if (size == uploadCount) {

                            List<String> pictureData = new ArrayList<>();
                            Set<String> keySet = results.keySet();
                            for (String localPath : keySet) {
                                String picStr = results.get(localPath);
                                pictureData.add(picStr);
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(PIC_DATA_KEY, (Serializable) pictureData);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } else {//图片上传失败
                        LogUtils.d("qiniu", "七牛返回错误");

                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    LogUtils.d("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        };

        // Always answers false, so no upload started here can be cancelled through this signal.
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };

        // Keys prefixed with "x:" are sent to Qiniu as custom variables of the upload. Here only
        // the module name is sent.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);


        // The arguments are the custom parameters, no MIME type, no CRC check, the progress
        // handler and the cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        // With an empty token, nothing is put and no message is sent for this file.
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(path, null, mUpToken, completionHandler, uploadOptions);
        }
    }

    /**
     * Turns Qiniu status codes into readable text for the logs. The named negative codes map to
     * words, and any other code becomes its decimal string, so 200 gives "200" and -1001 gives
     * "TimedOut".
     */
    private static String errorCodeToString(int statusCode) {
        switch (statusCode) {
            case -1:
                return "NetworkError";
            case 0:
                return "UnknownError";
            case -1001:
                return "TimedOut";
            case -1003:
                return "UnknownHost";
            case -1004:
                return "CannotConnectToHost";
            case -1005:
                return "NetworkConnectionLost";
            default:
                return "" + statusCode;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first called getInstance.
     * Every listener call therefore runs on that thread, whichever upload thread sent the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is onStart, 2 is onProgress with msg.obj as text, 3 is onSuccess with the list
            // from the bundle, and 4 is onError. When the listener is null, the message is
            // dropped.
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onProgress(String.valueOf(msg.obj));
                    }
                    break;
                case 3:
                    if (listener != null) {
                        Bundle data = msg.getData();
                        // Unchecked cast. Every sender of code 3 puts a List<String> under
                        // PIC_DATA_KEY.
                        List<String> pictureData = (List<String>) data.getSerializable(PIC_DATA_KEY);
                        listener.onSuccess(pictureData);
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onError();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uploads one bitmap as JPEG under the caller's custom parameters. The callback gets onStart,
     * then either onSuccess with a one-element list holding the server path, or onError.
     */
    public void uploadBitmap(final Context context, final Map<String, String> params, final Bitmap bitmap, UploadCallback listener) {
        this.listener = listener;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);

        // The token request carries no parameters here, unlike the byte upload's type=travel-file.
        HLRequestParamsEntity p = new HLRequestParamsEntity();
        p = p.build();
        ApiRequestHelper.sendAppRequest(context, new HttpRequestManager.RequestOptions()
                .setRequestType(2001)
                .setUrl(AppConfig.UPLOAD_TOKEN_API)
                .setRequestId("getUpToken")
                .setResponseClass(UpTokenBean.class)
                .setParams(p)
                .setListener(new RequestListener() {
                    @Override
                    public void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        if ("1".equals(baseBean.iRet)) {
                            // The bitmap is compressed to JPEG inside uploadBitmapWithToken, on
                            // the thread that delivers the token reply.
                            uploadBitmapWithToken(params,bitmap, ((UpTokenBean) baseBean).data.qiniu_token);
                        } else {
                            LogUtils.d("qiniu", "获取upToken失败 iRet is not 1");
                            Message errorMsg = handler.obtainMessage();
                            errorMsg.what = 4;
                            handler.sendMessage(errorMsg);
                        }
                    }

                    @Override
                    public void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestFailed");
                        Message errorMsg = handler.obtainMessage();
                        errorMsg.what = 4;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public void onRequestLogin(String requestId, int statusCode, String msg) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestForLogin");
                        Message errorMsg = handler.obtainMessage();
                        errorMsg.what = 4;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public Object getRequestTag() {
                        return "background";
                    }
                }));
    }
    /**
     * Uploads a raw byte array under the caller's parameters, using a token requested with
     * type=travel-file. It reports through the shared callback the same way uploadBitmap does.
     */
    public void uploadBytes(final Context context, final Map<String, String> params, final byte[] bytes, UploadCallback listener) {
        this.listener = listener;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);

        HLRequestParamsEntity p = new HLRequestParamsEntity().add("type","travel-file");
        p = p.build();
        ApiRequestHelper.sendAppRequest(context, new HttpRequestManager.RequestOptions()
                .setRequestType(2001)
                .setUrl(AppConfig.UPLOAD_TOKEN_API)
                .setRequestId("getUpToken")
                .setResponseClass(UpTokenBean.class)
                .setParams(p)
                .setListener(new RequestListener() {
                    @Override
                    public void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        if ("1".equals(baseBean.iRet)) {
                            // The put and its setup run on a fresh thread rather than on the
                            // thread that delivered the token reply.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadBytesWithToken(params,bytes, ((UpTokenBean) baseBean).data.qiniu_token);

                                }
                            }).start();
                        } else {
                            LogUtils.d("qiniu", "获取upToken失败 iRet is not 1");
                            Message errorMsg = handler.obtainMessage();
                            errorMsg.what = 4;
                            handler.sendMessage(errorMsg);
                        }
                    }

                    @Override
                    public void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestFailed");
                        Message errorMsg = handler.obtainMessage();
                        errorMsg.what = 4;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public void onRequestLogin(String requestId, int statusCode, String msg) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestForLogin");
                        Message errorMsg = handler.obtainMessage();
                        errorMsg.what = 4;
                        handler.sendMessage(errorMsg);
                    }

                    @Override
                    public Object getRequestTag() {
                        return "background";
                    }
                }));
    }
    /**
     * Starts one byte upload and reports a single result. On success the list passed to onSuccess
     * holds only the server path, not the JSON object that the image batch delivers.
     */
    private void uploadBytesWithToken(Map<String, String> params, byte[] bytes, String mUpToken) {
        LogUtils.d("currentThread", "currentThread:" + "start" + "\t" + Thread.currentThread().getName());

        // Every progress report sends code 2 with uploadCount. This path never changes that
        // counter, so onProgress shows whatever value the last image batch left, or "0".
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = uploadCount;
                handler.sendMessage(msg);
            }
        };

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    int statusCode = info.statusCode;
                    LogUtils.d("qiniu", "statusCode:" + "\t" + errorCodeToString(statusCode));

                    LogUtils.d("currentThread", "currentThread:" + "complete" + ":" + "\t" + Thread.currentThread().getName());
                    // info is dereferenced for statusCode above, so the null check here only
                    // matters for the response.
                    if (null != info && info.isOK() && null != response) {//图片上传成功

                        // getString throws when "path", "base_url" or "id" is missing. The catch
                        // below then turns that into onError.
                        String imagePath = response.getString("path");//获取服务器上路径
                        String baseUrl = response.getString("base_url");

                        LogUtils.d("qiniu", "imagePath:" + "\t\t" + baseUrl + imagePath);
                        String imageId = response.getString("id");
                        ArrayList<String> pictureData = new ArrayList<>();
                        pictureData.add(imagePath);
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(PIC_DATA_KEY, (Serializable) pictureData);
                        msg.setData(bundle);
                        handler.sendMessage(msg);

                    } else {//图片上传失败
                        LogUtils.d("qiniu", "七牛返回错误");

                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    LogUtils.d("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        };

        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        // The caller's map goes straight into the Qiniu options, so any "x:" keys in it become
        // custom variables of the upload.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(bytes, null, mUpToken, completionHandler, uploadOptions);
        }
    }
    /**
     * Same flow as uploadBytesWithToken, except the bitmap is first encoded to JPEG bytes through
     * BitmapUtils.
     */
    private void uploadBitmapWithToken(Map<String, String> params, Bitmap bitmap, String mUpToken) {
        LogUtils.d("currentThread", "currentThread:" + "start" + "\t" + Thread.currentThread().getName());

        byte[] bytes = BitmapUtils.toBytes(bitmap, Bitmap.CompressFormat.JPEG);

        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Like the byte path, every progress report forwards the unchanged uploadCount as
                // code 2.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = uploadCount;
                handler.sendMessage(msg);
            }
        };

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    int statusCode = info.statusCode;
                    LogUtils.d("qiniu", "statusCode:" + "\t" + errorCodeToString(statusCode));

                    LogUtils.d("currentThread", "currentThread:" + "complete" + ":" + "\t" + Thread.currentThread().getName());
                    if (null != info && info.isOK() && null != response) {//图片上传成功

                        String imagePath = response.getString("path");//获取服务器上路径
                        String baseUrl = response.getString("base_url");

                        LogUtils.d("qiniu", "imagePath:" + "\t\t" + baseUrl + imagePath);
                        String imageId = response.getString("id");
                        // The success list holds only the server path; base_url is logged together
                        // with it but not delivered.
                        ArrayList<String> pictureData = new ArrayList<>();
                        pictureData.add(imagePath);
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(PIC_DATA_KEY, (Serializable) pictureData);
                        msg.setData(bundle);
                        handler.sendMessage(msg);

                    } else {//图片上传失败
                        LogUtils.d("qiniu", "七牛返回错误");

                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    LogUtils.d("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        };

        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };


        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(bytes, null, mUpToken, completionHandler, uploadOptions);
        }
    }

    /**
     * 重置上传图片的状态
     *
     * @param imgs
     * @param handler
     */
    private static void resetUploadState(ArrayList<String> imgs, Handler handler) {
        // Clears the list only when one is given, before the caller is signalled.
        if (imgs != null) {
            imgs.clear();
        }

        // The caller's Handler receives MSG_RESET with no data or detail about the failure.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_RESET);
        }
    }

    /**
     * onProgress receives the running count of finished files as a string. onSuccess receives one
     * string per result, and onError carries no detail.
     */
    public static interface UploadCallback {
        void onStart();

        void onProgress(String position);

        void onSuccess(List<String> images);

        void onError();


    }

    /**
     * Uploads a snapshot of a view and reports to the caller's Handler instead of the shared
     * callback. MSG_IMAGE_URL carries the server path; MSG_RESET signals any token or upload
     * failure. With no network it shows a toast and sends nothing; with a null view it returns
     * silently.
     */
    public void uploadViewToHandler(final Activity activity, final String module, final String ftype,String id, View view, final Handler handler) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.no_network_please_check));
            return;
        }
        if (view == null) {
            return;
        }
        // The token request carries no parameters.
        HLRequestParamsEntity params =new HLRequestParamsEntity().build();


        ApiRequestHelper.sendAppRequest(activity, new HttpRequestManager.RequestOptions()
                .setRequestType(2001)
                .setUrl(AppConfig.UPLOAD_TOKEN_API)
                .setRequestId("getUpToken")
                .setResponseClass(UpTokenBean.class)
                .setParams(params)
                .setListener(new RequestListener() {
                    @Override
                    public void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        if ("1".equals(baseBean.iRet)) {
                            // The view, module, ftype and id are captured by this listener. The
                            // view is only captured as an image once the token arrives.
                            uploadViewImage(module, ftype, id, view, ((UpTokenBean) baseBean).data.qiniu_token, handler);
                        } else {
                            LogUtils.d("qiniu", "获取upToken失败 iRet is not 1");
                            resetUploadState(null, handler);
                        }
                    }

                    @Override
                    public void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean baseBean) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestFailed");
                        resetUploadState(null, handler);
                    }

                    @Override
                    public void onRequestLogin(String requestId, int statusCode, String msg) {
                        LogUtils.d("qiniu", "获取upToken失败 onRequestForLogin");
                        resetUploadState(null, handler);
                    }

                    @Override
                    public Object getRequestTag() {
                        return "background";
                    }
                }));

    }

    /**
     * 将View截图上传，结果通过handler返回
     */
    public void uploadViewImage(final String module, final String ftype, String id, View view, String mUpToken, final Handler handler) {

        // The view is captured into a bitmap and encoded as PNG before the put starts, on the
        // thread that calls this method.
        Bitmap bitmap = BitmapUtils.captureView(view);

        byte[] bytes = BitmapUtils.toBytes(bitmap, Bitmap.CompressFormat.PNG);


        // Progress is only logged; the caller's Handler gets no progress messages.
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                String imagePercent = "imagePercent:" + "\t" + percent * 100 + "%";
                LogUtils.d("qiniu", imagePercent);

            }
        };

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    int statusCode = info.statusCode;
                    LogUtils.d("qiniu", "statusCode:" + "\t" + errorCodeToString(statusCode));

                    LogUtils.d("qiniu--response", "response:" + response);
                    LogUtils.d("qiniu--info", "info:" + info);
                    // On success the bundle holds only the server path under IMG_URL_KEY. base_url
                    // is logged but not sent.
                    if (null != info && info.isOK() && null != response) {//图片上传成功

                        String imagePath = response.getString("path");//获取服务器上路径
                        String baseUrl = response.getString("base_url");


                        LogUtils.d("qiniu", "imagePath:" + "\t\t" + baseUrl + imagePath);

                        // The message comes from the caller's Handler, so it is delivered on that
                        // Handler's thread.
                        Message msg = handler.obtainMessage();

                        Bundle bundle = new Bundle();
                        bundle.putString(IMG_URL_KEY, imagePath);
                        msg.setData(bundle);

                        msg.what = MSG_IMAGE_URL;
                        handler.sendMessage(msg);

                    } else {//图片上传失败
                        // A failure status, a missing JSON key and any other exception all end as
                        // the same MSG_RESET, so the caller cannot tell them apart.
                        resetUploadState(null, handler);
                    }
                } catch (JSONException e) {
                    resetUploadState(null, handler);
                    e.printStackTrace();

                } catch (Exception e) {
                    resetUploadState(null, handler);
                }
            }
        };

        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };

        // The module, the id argument and ftype each go to Qiniu as an "x:" custom variable of
        // this upload.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        params.put("x:last_dingtalk_user_id", id);
        params.put("x:ftype", ftype);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        // With an empty token the upload never starts, and the caller's Handler receives neither
        // result message.
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(bytes, null, mUpToken, completionHandler, uploadOptions);
        }

    }

    /**
     * Listener shape with a bare error method and a variant carrying a message text; the upload
     * methods above report through UploadCallback or a Handler.
     */
    public interface UploadErrorListener {
        void onError();

        void onErrorMessage(String msg);
    }
}
