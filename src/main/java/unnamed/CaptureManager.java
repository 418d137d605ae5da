/*
 * Captures cover pictures for cameras on a worker pool, saves them as files under captureDir and
 * shows them on ImageViews through a main-thread Handler. capture queues at most one task per
 * camera id in pendingTasks; the task picks local, network or CAS capture from the device flags,
 * calls captureWithRetry, then decodes or downloads the bitmap, writes it to the new-image path,
 * posts it to the view, reports through CaptureCallback and removes its entry. Each camera has a
 * new file ending "_2" and an old file ending "_1", and replaceOldImage moves the new one onto the
 * old. An ImageView's tag records which camera or uri it currently shows, and isViewReassigned
 * checks it before a late bitmap is drawn.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_CAPTURE_PIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import lombok.SneakyThrows;

/**
 * 手机端实现并保存抓图
 */
public final class CaptureManager {
    /** 抓图接口最大size，800K*/
    private static final int MAX_PIC_SIZE = 800*1024;
    /**
     * Used for both the operation-code request and the picture capture itself.
     */
    private CASClient casClient;
    /**
     * Hardware code of the phone, passed next to the API session id when operation codes are
     * requested.
     */
    private String sessionId;
    /** 抓图保存地址 新图 老图*/
    public static final String captureDir = AppSettings.getInstance().getExternalDir() + "/CaptureImage";
    /** 单例*/
    private static CaptureManager instance = null;
    /** 线程池*/
    private ThreadManager.ThreadPool executor;
    /**
     * When set, it receives the bitmap display posts and, on failure, a message with what 100 and
     * the error code in arg1; when null, pictures are still saved but nothing is shown or
     * signalled.
     */
    public Handler handler = null;
    /** 配置类*/
    private AppSettings appConfig = null;
    /** 待执行任务列表*/
    private HashMap<String, Future<?>> pendingTasks = new HashMap<String, Future<?>>();
    private CaptureManager() {
        appConfig = AppSettings.getInstance();
        sessionId = appConfig.getHardwareCode();
        casClient = AppManager.getInstance().getCASClientSDKInstance();
    }
    /**
     * 获得自身实例
     * @return
     */
    public static synchronized CaptureManager getInstance(){
        if(instance == null){
            instance = new CaptureManager();
            instance.pendingTasks = new HashMap<String, Future<?>>();
        }
        return instance;
    }
    /**
     * 功能: 提交抓图任务，同一摄像头已有等待中的任务时直接返回该任务
     * @param camera
     * @param device
     * @param img
     * @param caller
     * @return 抓图任务，参数为空或无网络时返回null
     */
    public final Future<?> capture(final CameraInfoEx camera, final DeviceInfoEx device,
                                   final ImageView img, CaptureCallback caller){
        Future<?> future = null;
        // Returns null without queuing anything when camera or device is null or no network is
        // available, so callers must handle a null future.
        if(camera == null || device == null
                || !ConnectionDetector.isNetworkAvailable(appConfig.application)){
            return null;
        }
        // 抓取次数
        HikStat.onEvent(6004, 0, System.currentTimeMillis(), 0);
        if(img != null){
            // Tagging the view with this camera object lets the display step detect, by reference
            // identity, whether the view has since been handed to another camera.
            img.setTag(camera);
        }
        final CaptureCallback callback = caller;
        // 已有等待执行的任务则直接返回当前任务
        synchronized(this){
            // Read under the same lock used by submitTask and removePendingTask. If a task for
            // this camera id is still queued, its future is returned and the img and caller passed
            // in this call are not used.
            future = pendingTasks.get(camera.getCameraId());
        }
        if(null == future){
            LogUtil.debugLog(TAG, "添加抓图任务:"+camera.getCameraName());
            future = submitTask(new Runnable() {
                @Override
                public void run() {
                    // Cancellation set after the task was submitted is honoured here, before the
                    // 800 KB buffer is allocated.
                    if(appConfig.cancelCapture){
                        LogUtil.infoLog(TAG, "抓图任务已取消:"+camera.getCameraName());
                        removePendingTask(camera.getCameraId());
                        return;
                    }
                    ST_CAPTURE_PIC_INFO captureInfo = new ST_CAPTURE_PIC_INFO();
                    byte[] picBuf = new byte[MAX_PIC_SIZE];
                    try {
                        // device.getLocalDirect() equal to 1 gives type 1. Otherwise
                        // device.getNetDirect() equal to 1 gives type 2, and anything else gives
                        // type 0. Type 0 makes picBuf hold an image path, not image bytes.
                        int nType = 1;// 抓图类型: 0走CAS, 1和2走设备直连
                        if(device.getLocalDirect() != 1){
                            if(device.getNetDirect() == 1) {
                                nType = 2;
                            }else {
                                nType = 0;
                            }
                        }
                        // A false return only means cancellation was seen between attempts;
                        // capture failures arrive as exceptions and go to the catch blocks.
                        if(!captureWithRetry(device, camera, captureInfo, picBuf, nType)){
                            LogUtil.infoLog(TAG, "抓图任务已取消:"+camera.getCameraName());
                            removePendingTask(camera.getCameraId());
                            return;
                        }
                        Bitmap tmpCaptureBitmap = null;
                        if(nType == 0) {
                            // CAS抓图返回的是图片地址
                            String strImageAddr = new String(picBuf).trim();
                            ServerInfo serverInfo = AppManager.getInstance().getServerInfo();
                            if (serverInfo != null) {
                                strImageAddr = "http://" + serverInfo.getPmsAddr()
                                        + ":" + serverInfo.getPmsPort() + strImageAddr;
                            }
                            LogUtil.debugLog(TAG,"CAS抓图"+strImageAddr);
                            try {
                                // submit().get() blocks this worker thread until the download
                                // ends; any failure is printed and leaves the bitmap null.
                                tmpCaptureBitmap = Glide
                                        .with(appConfig.application)
                                        .asBitmap()
                                        .load(strImageAddr)
                                        .submit()
                                        .get();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(tmpCaptureBitmap != null) {
                                LogUtil.debugLog(TAG, "cameraid:" + camera.getDeviceSerial() + ",CAS非局域网取图   with = "+tmpCaptureBitmap.getWidth()+",height = "+tmpCaptureBitmap.getHeight());
                            }
                            if(tmpCaptureBitmap != null) {
                                // The captured flag and the new file are only written when a
                                // bitmap was obtained.
                                camera.captured = true;
                                BitmapUtils.saveBitmap(tmpCaptureBitmap, getNewImagePath(camera));
                            }
                            // 在主线程显示图片
                            if (handler != null) {
                                final Bitmap bitmap = tmpCaptureBitmap;
                                handler.post(new Runnable() {
                                    public void run() {
                                        if (null != img && null != bitmap) {
                                            // The bitmap is drawn only if the view is still tagged
                                            // with this camera; replaceOldImage then promotes the
                                            // new file to the old slot so cached loads see it.
                                            if (!isViewReassigned(camera, null, img)) {
                                                img.setImageBitmap(bitmap);
                                                replaceOldImage(camera);
                                               LogUtil.debugLog(TAG, "刷新图片成功");
                                            } else {
                                               LogUtil.debugLog(TAG, "图片已经过期无需再刷");
                                            }
                                        } else {
                                           LogUtil.debugLog(TAG, "只下载图 不刷新");
                                        }
                                    }
                                });
                            }
                        }else{
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            // Direct capture leaves raw image bytes in picBuf; inSampleSize 1
                            // decodes at full size and the whole buffer length is passed as the
                            // data length.
                            tmpCaptureBitmap = BitmapFactory.decodeByteArray(
                                        picBuf, 0, MAX_PIC_SIZE, options);
                            if(tmpCaptureBitmap != null) {
                                LogUtil.debugLog(TAG, "cameraid:" + camera.getDeviceSerial() + ",直连局域网取图   with = "+tmpCaptureBitmap.getWidth()+",height = "+tmpCaptureBitmap.getHeight());
                            }
                            if(tmpCaptureBitmap != null) {
                                camera.captured = true;
                                BitmapUtils.saveBitmap(tmpCaptureBitmap, getNewImagePath(camera));
                            }
                            // 在主线程显示图片
                            if (handler != null) {
                                final Bitmap bitmap = tmpCaptureBitmap;
                                handler.post(new Runnable() {
                                    public void run() {
                                        if (null != img && null != bitmap) {
                                            if (!isViewReassigned(camera, null, img)) {
                                                img.setImageBitmap(bitmap);
                                                replaceOldImage(camera);
                                                LogUtil.debugLog(TAG, "刷新图片成功");
                                            } else {
                                               LogUtil.debugLog(TAG, "图片已经过期无需再刷");
                                            }
                                        } else {
                                           LogUtil.debugLog(TAG, "只下载图 不刷新");
                                        }
                                    }
                                });
                            }
                        }
                        // The success callback is sent even when no bitmap could be decoded or
                        // downloaded.
                        if (callback != null) {
                            callback.onFinish(camera.getCameraId(), true, 0);
                        }
                    }catch(CASClientSDKException e){
                        e.printStackTrace();
                        LogUtil.errorLog("test_capture",e.toString()+","+e.getErrorCode());
                        //给界面提示
                        if (callback != null) {
                            callback.onFinish(camera.getCameraId(), false, e.getErrorCode());
                        }
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.what = 100;
                            msg.arg1 = e.getErrorCode();
                            handler.sendMessage(msg);
                        }
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.what = 100;
                            msg.arg1 = e.getErrorCode();
                            handler.sendMessage(msg);
                        }
                        if (callback != null) {
                            callback.onFinish(camera.getCameraId(), false, e.getErrorCode());
                        }
                    }
                    //从待执行任务中删除完成的任务。
                    removePendingTask(camera.getCameraId());
                    LogUtil.infoLog(TAG, "完成抓图任务:"+camera.getCameraName());
                }
            }, camera.getCameraId());
        }
        return future;
    }

    /**
     * 功能: 获取新图路径
     * @param camera
     * @return String
     */
    public static String getNewImagePath(CameraInfoEx camera){
        // For example, with getDeviceSerial() returning "ABC123" and getChannelNo() returning 1,
        // this gives captureDir + "/ABC123_1_2". The old image ends in "_1".
        return captureDir +"/" + camera.getDeviceSerial() + "_" + camera.getChannelNo() + "_2";
    }
    /**
     * 功能: 获取旧图路径
     * @param camera
     * @return String
     */
    public static String getOldImagePath(CameraInfoEx camera){
        return captureDir +"/" + camera.getDeviceSerial() + "_" + camera.getChannelNo() + "_1";
    }
    /**
     * 最多三次抓图，设备操作码缺失时先获取操作码
     * @param device
     * @param camera
     * @param capInfo
     * @param buf
     * @param type
     * @return 任务取消时返回false
     * @throws CASClientSDKException
     */
    @SneakyThrows
    private boolean captureWithRetry(final DeviceInfoEx device,
                                     final CameraInfoEx camera, ST_CAPTURE_PIC_INFO capInfo,
                                     byte[] buf, int type) throws CASClientSDKException{
        // stCap and stServer are reused across attempts; stServer first holds the CAS address for
        // the operation-code request and is then overwritten with the capture target.
        ST_DEV_INFO stCap = new ST_DEV_INFO();
        List<ST_DEV_INFO> tempList = new ArrayList<ST_DEV_INFO>();
        ST_SERVER_INFO stServer = new ST_SERVER_INFO();
        // Holds the most recent failure code, so whichever exception ends the method carries it.
        int errorCode = 0;
        // At most three capture attempts, with cancellation checked before each one.
        for (int i = 0; i < 3; i++) {
            if(appConfig.cancelCapture){
                LogUtil.infoLog(TAG, "抓图任务已取消:"+camera.getCameraName());
                return false;
            }
            long requestStart = 0;
            long requestEnd = 0;
            // Operation code and key are fetched when either is missing, including after an
            // expired-code error cleared them in the previous attempt.
            if (device.operationCode == null || device.encryptKey == null) {
                stServer.szServerIP = device.getCasIp();
                stServer.nServerPort = device.getCasPort();
                // 最多尝试三次获取设备操作码
                for (int k = 0; k < 3; k++) {
                    requestStart = System.currentTimeMillis();
                    boolean isGetOpcodeSucc = casClient.getDevOperationCodeEx(stServer, VideoGoApi.getInstance().sessionId,sessionId, new String[]{device.getDeviceSerial()}, 1, tempList);
                    requestEnd = System.currentTimeMillis();
                    // Library error numbers are moved into the 380000 range, for example a last
                    // error of 42 gives 380042.
                    errorCode = 380000 + casClient.getLastError();
                    LogUtil.debugLog(TAG, "getDevOperationCodeEx " + (requestEnd - requestStart));
                    if (isGetOpcodeSucc && tempList.size() > 0) {
                        device.operationCode = tempList.get(0).szOperationCode;
                        device.encryptKey = tempList.get(0).szKey;
                        device.encryptType = tempList.get(0).enEncryptType;
                        LogUtil.debugLog(TAG, "获得设备操作码成功");
                        break;
                    }
                }

                // The capture is abandoned with the last request's error code only when both
                // values are still null after the three requests.
                if (device.operationCode == null && device.encryptKey == null){
                    throw new CASClientSDKException("设备操作码获取失败..",errorCode);
                }
            }
            boolean isCAS;
            // Type 1 targets the device's local address, type 2 its network address, and any other
            // value the CAS server; isCAS is passed on to capturePicture.
            switch (type) {
                case 1://设备直连
                    isCAS = false;
                    stServer.szServerIP = device.getLocalIp();
                    stServer.nServerPort = device.getLocalPort();
                    break;
                case 2://设备直连
                    isCAS = false;
                    stServer.szServerIP = device.getNetIp();
                    stServer.nServerPort = device.getNetPort();
                    break;
                default://走CAS
                    isCAS = true;
                    stServer.szServerIP = device.getCasIp();
                    stServer.nServerPort = device.getCasPort();
                    break;
            }
            // 抓图设备信息
            stCap.szDevSerial = camera.getDeviceSerial();
            stCap.szOperationCode = device.operationCode;
            stCap.szKey = device.encryptKey;
            stCap.enEncryptType = device.encryptType;

            boolean isGetCaptureSucc = false;
            // 抓图参数
            try {
                capInfo.bEncrypted = false;
                // 通道号
                capInfo.iChannel = camera.getChannelNo();
                ServerInfo serverInfo = AppManager.getInstance().getServerInfo();
                // Fixed fallback host and port used when no server info is available.
                capInfo.szPmsAddr = (serverInfo != null) ? serverInfo.getPmsAddr() : "snap.example";
                capInfo.iPmsPort = (serverInfo != null) ? serverInfo.getPmsPort() : 99;
                // 抓图质量
                capInfo.iQuality = 3;
                // 抓图分辨率
                capInfo.iResolution = 1;
                // 图片格式
                capInfo.szType = "JPEG";
                LogUtil.debugLog(TAG, "抓图pms 服务器地址：" + capInfo.szPmsAddr + ",端口：" + capInfo.iPmsPort);
                // Fills buf, up to MAX_PIC_SIZE bytes, with image bytes for direct capture or with
                // an image address for CAS capture.
                isGetCaptureSucc = casClient.capturePicture(VideoGoApi.getInstance().sessionId, stServer, stCap, capInfo, buf, MAX_PIC_SIZE, isCAS);
                LogUtil.debugLog(TAG, device.getName() + " :" + (isCAS? "CAS抓图,":"设备直连抓图,")
                        + (isGetCaptureSucc? "抓封面图片流成功":"抓封面图片流失败  "));
                if(isGetCaptureSucc) return true;
                errorCode = 380000 + casClient.getLastError();
                LogUtil.debugLog(TAG,"errorCode = "+errorCode);
                /**  设备操作码过期更新*/
                if(errorCode == 380042
                        || errorCode == 380003
                        || errorCode == 380205 ) {
                    LogUtil.debugLog(TAG,"设备操作码过期，正在重新获取操作码");
                    device.operationCode =  null;
                    device.encryptKey = null;

                }
                /** 如果三次抓图都结束则抛出错误码*/
                if (i >= 2) {
                    throw new CASClientSDKException("capturePicture fail", errorCode);
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.errorLog(TAG, "抓图失败" + e.toString() + ":" + e.getErrorCode());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }finally {
                // One statistics event per attempt, carrying 0 on success or the current error
                // code otherwise.
                HikStat.onEvent(6004,1, System.currentTimeMillis(), isGetCaptureSucc ? 0 : errorCode);
            }
        }
        // Reached when the last attempt ended in one of the caught exceptions rather than the
        // explicit throw above.
        throw new CASClientSDKException("capturePicture fail", errorCode);
    }
    /** 从待执行任务中删除*/
    private void removePendingTask(String camId){
        synchronized(this){
            pendingTasks.remove(camId);
        }
    }
    /** 提交任务*/
    private Future<?> submitTask(Runnable task, String camId){
        synchronized(this){
            // Once capture is cancelled no task is submitted and nothing is recorded; capture then
            // returns this null.
            if(appConfig.cancelCapture){
                return null;
            }
            if(executor == null){
                // The pool is created on first use and again after release has set it to null.
                executor = ThreadManager.getPool("CaptureManager");
            }
            Future<?> future = executor.submit(task);
            LogUtil.infoLog(TAG, "executorService.submit ret:"+future);
            // Keyed by camera id; the task removes its own entry when it finishes or sees
            // cancellation.
            pendingTasks.put(camId, future);
            return future;
        }
    }
    /**
     * 功能: 从本地文件读取抓图
     * @param camera
     * @param isNew true读取新图，false读取旧图
     * @return Bitmap
     */
    public static Bitmap loadCapturedBitmap(CameraInfoEx camera, boolean isNew){
        if(camera == null){
            return null;
        }
        // 本地取图
        if (isNew) {
            // 如果图片存在就直接读取
            File newFile = new File(CaptureManager.getNewImagePath(camera));
            // Files of MAX_PIC_SIZE bytes or more are not decoded, and decode errors,
            // out-of-memory included, end in a null return.
            if (newFile.exists() && newFile.length() < MAX_PIC_SIZE) {
                try {
                    return BitmapFactory.decodeFile(newFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }else{
            // 如果图片存在就直接读取
            File oldFile = new File(CaptureManager.getOldImagePath(camera));
            if (oldFile.exists() && oldFile.length() < MAX_PIC_SIZE) {
                try {
                    return BitmapFactory.decodeFile(oldFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * 功能: 用新图替换旧图
     * @param camera
     * @return 替换是否成功
     */
    public static boolean replaceOldImage(CameraInfoEx camera){
        if(camera == null){
            return false;
        }
        boolean result = false;
        // When no new file exists nothing is touched and false is returned; otherwise the old file
        // is deleted first so the rename has a free target.
        File newFile = new File(CaptureManager.getNewImagePath(camera));
        if (newFile.exists()) {
            File oldFile = new File(CaptureManager.getOldImagePath(camera));
            if (oldFile.exists()) {
                if (!oldFile.delete()) {
                   LogUtil.debugLog(TAG, "oldFile.delete fail");
                }
            }
            if (newFile.exists()) {
                // result is true only if the rename moved the new file into the old path.
                result = newFile.renameTo(new File(CaptureManager.getOldImagePath(camera)));
                if(result){
                    if (!newFile.delete()) {
                       LogUtil.debugLog(TAG, "newFile.delete fail");
                    }
                }
            }
            if(result){
               LogUtil.debugLog(TAG, "删除老图，换新图成功.." + CaptureManager.getOldImagePath(camera));
            }else{
               LogUtil.debugLog(TAG, "换新图失败..");
            }
        }
        return result;
    }
    /**
     * 功能: 先显示旧图，渐变动画结束后换成新图
     * @param camera
     * @param imageView
     * @param oldImage
     * @param newImage
     */
    public final void refreshImage(final CameraInfoEx camera, final ImageView imageView,
                          final Bitmap oldImage, final Bitmap newImage){
        // Both a view and a new bitmap are needed; otherwise nothing is drawn. Any running
        // animation is stopped before the old bitmap is shown.
        if (imageView != null && newImage != null) {
            imageView.setImageBitmap(oldImage);
            if (imageView.getAnimation() != null) {
                imageView.getAnimation().reset();
                imageView.clearAnimation();
            }
            // 如果view已经分配给其他任务，就不再刷新
            if (!isViewReassigned(camera, null, imageView)) {
                // Runs after the old bitmap has faded: the new bitmap is drawn and faded back in
                // unless the view was retagged meanwhile, and the file swap happens either way.
                Animation.AnimationListener listener = new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }
                    public void onAnimationRepeat(Animation animation) {
                    }
                    public void onAnimationEnd(Animation animation) {
                        if (isViewReassigned(camera, null, imageView)) {
                            imageView.getAnimation().reset();
                            imageView.clearAnimation();
                        } else {
                            // 要使用新图就设置新的图
                            imageView.setImageBitmap(newImage);
                            imageView.startAnimation(createFadeInAnimation());
                        }
                        replaceOldImage(camera);
                    }
                };
                AlphaAnimation oldAnimation = new AlphaAnimation(1.0f, 0.5f);
                oldAnimation.setDuration(500);
                oldAnimation.setAnimationListener(listener);
                oldAnimation.setFillBefore(false);
                // fillAfter keeps the view at half opacity until the fade-in animation starts from
                // the same 0.5 value.
                oldAnimation.setFillAfter(true);
                imageView.startAnimation(oldAnimation);
                imageView.setVisibility(View.VISIBLE);
               LogUtil.debugLog(TAG, "刷新图片成功");
            }else{
               LogUtil.debugLog(TAG, "图片已经过期无需再刷");
            }
        }
    }
    /**
     * Fades from half to full opacity over 500 ms, matching the end of the 1.0 to 0.5 fade in
     * refreshImage.
     */
    public static Animation createFadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(500);
        return animation;
    }
    private static boolean isViewReassigned(final CameraInfoEx camera, final String uri,
                                            final ImageView imageView) {
        // The camera is compared by reference and the uri by equals; any other tag, null included,
        // counts as reassigned. Example: a view tagged with camera A checked against camera B
        // returns true.
        Object cam = imageView.getTag();
        if(camera != null && cam instanceof  CameraInfoEx && camera == cam){
            return false;
        }
        if (cam instanceof String && cam.equals(uri)) {
            return false;
        }
        return true;
    }
    /**
     * 释放线程池对象
     */
    public final void release(){
        // Dropping the pool and clearing pendingTasks means later captures are neither matched to
        // old futures nor sent to a shut-down pool.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if(pendingTasks != null){
            synchronized(this){
                pendingTasks.clear();
            }
        }
    }
    /**
     * 如果有缓存图片，直接加载缓存(从老图、新图缓存)，没有直接返回null
     * @param camera
     * @return Bitmap
     */
    public static Bitmap loadCachedBitmap(CameraInfoEx camera) {
        if(camera == null){
            return null;
        }
        // 如果老图存在就从老图取，老图不存在就从新图加载，否则返回空
        String catchPath = CaptureManager.getOldImagePath(camera);
        File file = new File(catchPath);
        if (!file.exists()) {
            catchPath = CaptureManager.getNewImagePath(camera);
        }
        // 如果图片存在就直接读取
        file = new File(catchPath);
        if (file.exists() && file.length() < MAX_PIC_SIZE) {
            try {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 功能: 获取摄像头封面图地址
     * @return 地址，没有可用地址时返回null
     */
    public static String getImageUrl(CameraInfoEx camera){
        String imageUrl = null;
        if(null == camera) return imageUrl;
        String imageUrlPic = camera.getPicUrl();
        String imageUrlPicLion = camera.getPicUrlLion();
        // 地址在外部存储中，按本地文件加载
        if(imageUrlPic.length() > 0
                && imageUrlPic.indexOf(Environment.getExternalStorageDirectory().getPath()) >= 0){
            imageUrl = "file://" + imageUrlPicLion;
            // 不是默认设备图片时使用该地址
        }else if(imageUrlPic.length() > 0
                && (imageUrlPic.indexOf("/assets/imgs/public/homeDevice") == -1)
                && (imageUrlPic.indexOf("/assets/imgs/public/companyDevice") == -1)){
            imageUrl = imageUrlPic;
        }
        return imageUrl;
    }
    /**
     * Deletes whichever of the two files exist and returns true whether or not a delete succeeded.
     */
    public static boolean deleteCapture(CameraInfoEx camera){
        File file = new File(CaptureManager.getOldImagePath(camera));
        if (file.exists()) {
            if (file.delete()) {
               LogUtil.debugLog(TAG, "删除旧图文件成功.path = " + CaptureManager.getOldImagePath(camera));
            }
        }
        file = new File(CaptureManager.getNewImagePath(camera));
        if (file.exists()) {
            if (file.delete()) {
               LogUtil.debugLog(TAG, "删除新图文件成功.path = " + CaptureManager.getNewImagePath(camera));
            }
        }
        return true;
    }
    private static final String TAG = "CaptureManager";
    // 加载图片监听
    public RequestListener<Bitmap> resourceListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onResourceReady(Bitmap bitmap, Object model,
                                       Target<Bitmap> target, DataSource dataSource,
                                       boolean onlyRetrieveFromCache) {
            if (target != null && target instanceof ImageViewTarget) {
                View view = ((ImageViewTarget<?>) target).getView();
                if (view != null && view instanceof ImageView && model instanceof String) {
                    ImageView imageView = (ImageView) view;
                    String uri = (String) model;
                    if (null != imageView && null != bitmap) {
                        if (!isViewReassigned(null, uri, imageView)) {
                            imageView.setImageBitmap(bitmap);
                            // With a null camera replaceOldImage returns false without touching
                            // any file.
                            CaptureManager.replaceOldImage(null);
                            LogUtil.debugLog(TAG, "刷新图片成功");
                        } else {
                            LogUtil.debugLog(TAG, "图片已经过期无需再刷");
                        }
                    } else {
                        LogUtil.debugLog(TAG, "只下载图 不刷新");
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                    Target<Bitmap> target, boolean onlyRetrieveFromCache) {
            // Returning false lets Glide pass the failure on to the target's own failure handling.
            return false;
        }
    };
}
