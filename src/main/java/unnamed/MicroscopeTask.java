/*
 * Sends four integer values to a device as its microscope setting through the CAS client in the
 * manager's PtzController. Results go to the given handler: 132 on success, 133 with an error code
 * on failure. Before each attempt it makes sure the DeviceInfoEx holds an operation code and key.
 * If they are missing, it fetches them with up to three getDevOperationCodeEx calls and caches
 * them on the device object. It then builds an ST_DEV_INFO, picks the local, net or CAS address,
 * and calls setMicroscopeConfig. Error codes are 380000 plus the client's getLastError.
 */
package unnamed;

import android.os.Handler;

import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

public final class MicroscopeTask implements Runnable {
    final RealPlayerHelper manager;
    final RealPlayView view;
    final Handler handler;
    final int value1;
    final int value2;
    final int value3;
    final int value4;

    public MicroscopeTask(RealPlayerHelper manager, RealPlayView view, Handler handler, int value1, int value2, int value3, int value4) {
        this.manager = manager;
        this.view = view;
        this.handler = handler;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override
    public final void run() {
        PtzController ptz = manager.casControl;

        DeviceInfoEx deviceInfo = view.getDeviceInfo();
        CameraInfoEx cameraInfo = view.getCameraInfo();
        // A missing device, camera or client ends the task at once with 133 and 400001, before any
        // network call.
        if ((deviceInfo == null) || (cameraInfo == null) || (ptz.casClient == null)) {
            PtzController.sendMessage(handler, 133, 400001, 0);
            return;
        }

        String cmsClientSessionID = ptz.accountManager.sessionId;
        int retryCount = 0;
        // retryCount runs from 1 to 4 inside the body, so there are at most four
        // setMicroscopeConfig attempts; the retryCount > 3 checks below end the fourth.
        while (retryCount <= 3) {
            ++retryCount;
            List devInfoList = new ArrayList();
            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
            // The CAS address is used for the operation-code fetch and stays the target unless a
            // direct flag replaces it below.
            serverInfo.szServerIP = deviceInfo.getCasIp();
            serverInfo.nServerPort = deviceInfo.getCasPort();
            // fetch the operation code and key when they are not cached yet
            if ((deviceInfo.operationCode == null) || (deviceInfo.encryptKey == null)) {
                int errorCode = 0;
                for (int j = 0; j < 3; ++j) {
                    boolean isOk = ptz.casClient.getDevOperationCodeEx(serverInfo, cmsClientSessionID, ptz.hardwareCode, new String[]{deviceInfo.getDeviceSerial()}, 1, devInfoList);
                    // errorCode is taken after every try, so when all three fail the error of the
                    // third try is the one reported.
                    errorCode = 380000 + ptz.casClient.getLastError();
                    if ((!isOk) || (devInfoList.size() <= 0))
                        continue;
                    // Only the first entry is read, matching the single serial passed with a count
                    // of 1.
                    deviceInfo.operationCode = ((ST_DEV_INFO)devInfoList.get(0)).szOperationCode;
                    deviceInfo.encryptKey = ((ST_DEV_INFO)devInfoList.get(0)).szKey;
                    deviceInfo.encryptType = ((ST_DEV_INFO)devInfoList.get(0)).enEncryptType;
                    break;
                }
                // A failed fetch ends the whole task here rather than going on to the next outer
                // attempt.
                if ((deviceInfo.operationCode == null) || (deviceInfo.encryptKey == null)) {
                    PtzController.sendMessage(handler, 133, errorCode, 0);
                    return;
                }
            }

            ST_DEV_INFO devInfo = new ST_DEV_INFO();
            devInfo.szDevSerial = deviceInfo.getDeviceSerial();
            devInfo.szOperationCode = deviceInfo.operationCode;
            devInfo.szKey = deviceInfo.encryptKey;
            devInfo.enEncryptType = deviceInfo.encryptType;

            // Local direct wins over net direct; returnDefaultServerAddress stays true only when
            // neither flag is 1.
            boolean returnDefaultServerAddress = true;
            if (deviceInfo.getLocalDirect() == 1) {
                returnDefaultServerAddress = false;
                serverInfo.szServerIP = deviceInfo.getLocalIp();
                serverInfo.nServerPort = deviceInfo.getLocalPort();
            } else if (deviceInfo.getNetDirect() == 1) {
                returnDefaultServerAddress = false;
                serverInfo.szServerIP = deviceInfo.getNetIp();
                serverInfo.nServerPort = deviceInfo.getNetPort();
            }

            boolean bSetMicroscope = ptz.casClient.setMicroscopeConfig(cmsClientSessionID, serverInfo, devInfo, value1, value2, value3, value4, returnDefaultServerAddress);
            // On success this errorCode, 380000 plus the last error, still goes out as arg1 of
            // 132.
            int errorCode = 380000 + ptz.casClient.getLastError();
            if (bSetMicroscope) {
                PtzController.sendMessage(handler, 132, errorCode, 0);
                return;
            }

            // these errors invalidate the cached operation code
            if ((errorCode == 380042) || (errorCode == 380003)) {
                // Example: 380042 on attempt one clears code and key, so attempt two fetches them
                // again before its setMicroscopeConfig call.
                deviceInfo.operationCode = null;
                deviceInfo.encryptKey = null;
                if (retryCount > 3) {
                    PtzController.sendMessage(handler, 133, errorCode, 0);
                    return;
                }
            } else if (retryCount > 3) {
                // Any other error keeps the cached code and key and retries with them until the
                // fourth attempt fails.
                PtzController.sendMessage(handler, 133, errorCode, 0);
                return;
            }
        }
    }
}
