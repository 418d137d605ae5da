/*
 * Caches device pictures on external storage, up to five PNG files per model under
 * DevicePic/<model>. submitDownloadTask queues one background task per model, which fetches each
 * missing file with Glide, saves it, then posts a TextWrapper carrying the model on EventBus.
 * getDevicePic returns a cached picture at once, or returns null and starts a download. When no
 * URL is given, it looks one up among the managed devices and their peripherals. A model stays in
 * downloadingModels from submission until its task ends, so repeat requests during that time are
 * dropped.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.AppManager;
import com.videogo.util.BitmapUtils;
import com.videogo.util.FileUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class DevicePicManager {
    private static DevicePicManager instance = null;
    private final boolean enabled = true;
    public AppSettings appConfig = AppSettings.getInstance();
    private AppManager appManager = null;
    /**
     * A dedicated pool named DevicePicManager when AppSettings asks for single-thread device work;
     * otherwise the shared default pool.
     */
    private final ThreadManager.ThreadPool taskExecutor;
    private List<String> downloadingModels = new ArrayList();

    private DevicePicManager() {
        this.appManager = AppManager.getInstance();
        this.taskExecutor = this.appConfig.isSingleThreadDevice() ? ThreadManager.getPool("DevicePicManager") : ThreadManager.getDefaultPool();
    }

    public static synchronized DevicePicManager getInstance() {
        if (instance == null) {
            instance = new DevicePicManager();
        }

        return instance;
    }

    public final void submitDownloadTask(final String deviceModel, final String devicePicUrl) {
        if (!TextUtils.isEmpty(deviceModel) && !TextUtils.isEmpty(devicePicUrl)) {
            // Requests are deduplicated by model only: a second call for the same model while its
            // task runs is ignored, even if the URL differs.
            if (this.downloadingModels.contains(deviceModel)) {
                LogUtil.infoLog("DevicePicManager", deviceModel + " submitDownloadTask contains return: " + devicePicUrl);
            } else {
                this.downloadingModels.add(deviceModel);
                this.taskExecutor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        // Same directory that getDevicePicPath builds file paths in.
                        File picDir = new File(AppSettings.getExternalDir() + "/DevicePic/" + deviceModel);
                        if (!picDir.exists()) {
                            picDir.mkdirs();
                        }

                        // 下载缺失的 1~5 号设备图片
                        for(int picNum = 1; picNum < 6; ++picNum) {
                            // Pictures already on disk are skipped, so a later task for the same
                            // model only fetches what is still missing.
                            if (!FileUtil.exists(getDevicePicPath(deviceModel, picNum))) {
                                // The number and extension are appended directly to the base URL,
                                // so a base of X yields X1.png through X5.png.
                                String downloadUrl = devicePicUrl + picNum + ".png";
                                LogUtil.infoLog("DevicePicManager", deviceModel + " downloadDevicePics downloadUrl: " + downloadUrl);
                                Bitmap bitmap = null;

                                try {
                                    // submit().get() blocks this worker thread until Glide
                                    // finishes. Any failure leaves bitmap null, and that number is
                                    // skipped with no retry.
                                    bitmap = Glide.with(AppSettings.getInstance().application).asBitmap().load(downloadUrl).submit().get();
                                } catch (Exception e) {
                                    LogUtil.errorLog("DevicePicManager", "设备图片下载失败：" + downloadUrl);
                                }

                                if (bitmap == null) {
                                    LogUtil.infoLog("DevicePicManager", deviceModel + " downloadDevicePics fail: " + picNum);
                                } else {
                                    String picPath = getDevicePicPath(deviceModel, picNum);
                                    LogUtil.infoLog("DevicePicManager", deviceModel + " downloadDevicePics devicePicPath: " + picPath);
                                    BitmapUtils.saveBitmapWithFormat(bitmap, picPath, Bitmap.CompressFormat.PNG);
                                }
                            }
                        }

                        // Removing the model first lets a later submit for it start a new task.
                        // The event is posted whether or not any picture was downloaded.
                        DevicePicManager.this.downloadingModels.remove(deviceModel);
                        EventBus.getDefault().post(new TextWrapper(deviceModel));
                        LogUtil.infoLog("DevicePicManager", "EventBus post DevicePicEvent deviceModel: " + deviceModel);
                    }
                });
                LogUtil.infoLog("DevicePicManager", deviceModel + " submitDownloadTask: " + devicePicUrl);
            }
        } else {
            LogUtil.infoLog("DevicePicManager", "deviceModel or devicePicUrl is null");
        }

    }

    /**
     * Returns null for an empty model; otherwise <external dir>/DevicePic/<model>/<picNum>.png,
     * e.g. picNum 2 ends in /2.png.
     */
    private static String getDevicePicPath(String deviceModel, int picNum) {
        return TextUtils.isEmpty(deviceModel) ? null : AppSettings.getExternalDir() + "/DevicePic/" + deviceModel + "/" + picNum + ".png";
    }

    /**
     * Returns a drawable only when the file is already cached. A missing file starts a download,
     * and the picture is available on a later call after the event. Decode exceptions and
     * OutOfMemoryError are printed and also give null.
     */
    public final Drawable getDevicePic(String deviceModel, int picNum, String devicePicUrl) {
        Drawable drawable = null;
        String picPath = getDevicePicPath(deviceModel, picNum);
        if (TextUtils.isEmpty(picPath)) {
            return drawable;
        } else {
            if (FileUtil.exists(picPath)) {
                try {
                    drawable = BitmapDrawable.createFromPath(picPath);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                // 未传入图片地址时，从设备及其外设中按型号查找
                findUrl:
                if (TextUtils.isEmpty(devicePicUrl)) {
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    if (!TextUtils.isEmpty(deviceModel)) {
                        List<DeviceInfoEx> devices = deviceManager.getDeviceList();

                        for(int i = 0; i < devices.size(); ++i) {
                            DeviceInfoEx device = devices.get(i);
                            List<PeripheralInfo> peripherals = device.peripheralInfos;
                            // The device's own model is checked before its peripherals. The first
                            // match in list order supplies the URL, and the labeled break skips
                            // the reset below.
                            if (device.getModel().equalsIgnoreCase(deviceModel)) {
                                devicePicUrl = device.devicePicUrl;
                                break findUrl;
                            }

                            if (peripherals != null) {
                                for(int j = 0; j < peripherals.size(); ++j) {
                                    PeripheralInfo peripheral = peripherals.get(j);
                                    if (peripheral.model.equalsIgnoreCase(deviceModel)) {
                                        devicePicUrl = peripheral.picUrl;
                                        break findUrl;
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no device or peripheral matches, so submitDownloadTask
                    // receives a null URL and only logs.
                    devicePicUrl = null;
                }

                this.submitDownloadTask(deviceModel, devicePicUrl);
            }

            return drawable;
        }
    }
}
