/*
 * Finds which days of a given month have recordings for one device channel, either from cloud
 * storage through a REST search or from the device itself through CASClient. Both public methods
 * return day-of-month numbers as a set and throw their SDK exception on failure. The local search
 * may redirect to a related device and channel, and it picks LAN, WAN or CAS addressing. It relies
 * on fillOperationInfo for the operation code and key, which are cached on the DeviceInfoEx and
 * refetched once after two specific error codes.
 */
package unnamed;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeReq;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description: 远程回放时间信息管理
 */
public final class RemoteRecordDates {
    /**
     * Eagerly created singleton; both query methods are static and need no instance.
     */
    private static RemoteRecordDates instance = new RemoteRecordDates();

    private RemoteRecordDates() {
    }

    public static RemoteRecordDates getInstance() {
        return instance;
    }

    /**
     * 获取云有记录月份中的有记录的日期
     *
     * @param deviceId  设备ID
     * @param channelNo 通道号
     * @param monthDate 具体一个月份
     */
    @SuppressWarnings("unchecked")
    public static Set<Integer> getCloudRecordDays(String deviceId,
                                                  int channelNo, Date monthDate) throws VideoGoNetSDKException {

        SearchCloudHasDateTime params = new SearchCloudHasDateTime();
        params.setChannelNo(channelNo);
        params.setDeviceSerial(deviceId);
        // fileType 1 and the full timestamp of monthDate form the cloud search request.
        params.setFileType(1);
        params.setSearchDate(DateTimeUtil.format(monthDate, "yyyy-MM-dd HH:mm:ss"));
        VideoGoApi.getInstance();
        // The response is cast unchecked to a list of strings; each entry is then parsed with the
        // yyyy-MM-dd pattern.
        List<String> result = (List<String>) RestfulUtils.request(new SearchCloudHasDateTimeReq().buidParams(params),
                "/api/cloud/hasDateTime/search", new SearchCloudHasDateTimeResp());

        String cloudFileData = null;

        // Entries on day 3 and day 17 build "3,17,". split drops the trailing empty piece, giving
        // {3, 17}. Repeated days collapse in the set, and a null or empty result leaves
        // cloudFileData null, so an empty set is returned.
        if (CollectionUtil.isNotEmpty(result)) {
            StringBuffer cloudData = new StringBuffer();
            for (String r : result) {
                Date date = DateTimeUtil.parse(r, "yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                cloudData.append(c.get(Calendar.DAY_OF_MONTH)).append(",");
            }
            cloudFileData = cloudData.toString();
        }

        LogUtil.errorLog("RemoteListVideoDataManager",
                "云：" + result);
        LogUtil.debugLog("RemoteListVideoDataManager",
                "cloudFileData：" + cloudFileData);

        Set<Integer> cloudDataSet = new HashSet<Integer>();
        if (!TextUtils.isEmpty(cloudFileData)) {
            String[] cloud = cloudFileData.split(",");
            for (String c : cloud) {
                cloudDataSet.add(Integer.parseInt(c));
            }
        }

        return cloudDataSet;
    }

    /**
     * 获取本地有记录月份中的有记录的日期
     *
     * @param device  设备信息
     * @param channelNo 通道号
     * @param monthDate 具体一个月份
     */
    public static Set<Integer> getLocalRecordDays(DeviceInfoEx device, int channelNo,
                                                  Date monthDate) throws CASClientSDKException {
        // Device and channel are swapped for the related device only when it exists, isOnline() is true
        // and isN1orR1 holds. isN1orR1 starts true and is narrowed only when getCameraCount() > 1 and isOnline().
        boolean isN1orR1 = false;
        DeviceInfoEx tmpDevice = device;
        // device must be non-null. The redirect here is gated by getRelatedDeviceSupport() == 1
        // rather than by a play type.
        if (tmpDevice.getRelatedDeviceSupport() == 1
                && !Utils.isEmpty(tmpDevice.getRelatedDeviceSerial())) {
            // N1或者R1走这个分支
            DeviceInfoEx relatedDevice = DeviceManager.getInstance().getDeviceBySerial(tmpDevice.getRelatedDeviceSerial());
            isN1orR1 = true;
            if (relatedDevice != null && relatedDevice.getCameraCount() > 1
                    && relatedDevice.isOnline()) {
                isN1orR1 = relatedDevice.getCameraInfo(tmpDevice.getRelatedChannelNo()) != null;
            }

            if (relatedDevice != null && relatedDevice.isOnline() && isN1orR1) {
                LogUtil.debugLog("RemoteListVideoDataManager", "is N1orR1");
                // 需要加上N1的通道号
                channelNo = tmpDevice.getRelatedChannelNo();
                tmpDevice = relatedDevice;
            }
        }

        // 本地获取数据
        CASClient casClient = AppManager.getInstance().getCASClientSDKInstance();
        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        boolean isValid = false;
        // Server address: the LAN address when getLocalDirect() is 1, otherwise the WAN address when
        // getNetDirect() is 1, otherwise the CAS server. isValid is true only in that last case.
        if (tmpDevice.getLocalDirect() == 1) {
            serverInfo.szServerIP = tmpDevice.getLocalIp();
            serverInfo.nServerPort = tmpDevice.getLocalPort();
        } else if (tmpDevice.getNetDirect() == 1) {
            serverInfo.szServerIP = tmpDevice.getNetIp();
            serverInfo.nServerPort = tmpDevice.getNetPort();
        } else {
            isValid = true;
            serverInfo.szServerIP = tmpDevice.getCasIp();
            serverInfo.nServerPort = tmpDevice.getCasPort();
        }
        String sessionId = VideoGoApi.getInstance().sessionId;
        ST_DEV_INFO deviceInfo = new ST_DEV_INFO();
        // The credentials and serial sent are those of tmpDevice, which is the related device
        // after a redirect.
        deviceInfo.szDevSerial = tmpDevice.getDeviceSerial();
        fillOperationInfo(tmpDevice, casClient, sessionId, deviceInfo);

        ST_SEARCH_RECORD_INFO searchRecord = new ST_SEARCH_RECORD_INFO();
        searchRecord.iSearchType = 2;// 按月查询
        searchRecord.iChannelNo = channelNo;
        // The search still names the caller's original device serial, even after a redirect.
        searchRecord.szDevSerial = device.getDeviceSerial();
        searchRecord.iRecordType = 255;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12; a Calendar.MONTH of 0 becomes
        // iMonth 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        searchRecord.iYear = year;
        searchRecord.iMonth = month;
        searchRecord.szRes = "";
        searchRecord.szStartTime = "";
        searchRecord.szStopTime = "";

        // 获取字符串，返回码
        String localFileData = casClient.serchRecordByMounth(serverInfo,
                sessionId, deviceInfo, searchRecord, isValid);
        // The SDK error is shifted into the 380000 range, so a last error of 0 reads as 380000.
        int iResultCode = casClient.getLastError() + 380000;
        LogUtil.debugLog("RemoteListVideoDataManager",
                "本地获取数据第一次返回码为：" + iResultCode + " ,重新获取操作码");

        // For these two codes the cached operationCode and encryptKey are cleared so fillOperationInfo fetches them
        // again. The search is then repeated once only.
        if (iResultCode == 380042 || iResultCode == 380003) {
            // Clearing both cached values makes fillOperationInfo fetch them again instead of
            // reusing the rejected pair.
            tmpDevice.operationCode = null;
            tmpDevice.encryptKey = null;

            fillOperationInfo(tmpDevice, casClient, sessionId, deviceInfo);
            localFileData = casClient.serchRecordByMounth(serverInfo,
                    sessionId, deviceInfo, searchRecord, isValid);
            iResultCode = casClient.getLastError() + 380000;
        }
        // It throws only when there is no data and the code is not 380000. Null data with 380000
        // yields an empty set, and data that arrives with an error code is still parsed.
        if (localFileData == null && iResultCode != 380000) {
            LogUtil.debugLog("RemoteListVideoDataManager", "本地 lastError:" + iResultCode);
            throw new CASClientSDKException(" LocalFileData size 0", iResultCode);
        }
        LogUtil.debugLog("RemoteListVideoDataManager",
                "localFileData：" + localFileData);

        Set<Integer> localDataSet = new HashSet<Integer>();
        // For example, "5,12" gives {5, 12}. A non-numeric entry throws NumberFormatException.
        if (!TextUtils.isEmpty(localFileData)) {
            String[] local = localFileData.split(",");
            for (String l : local) {
                localDataSet.add(Integer.parseInt(l));
            }
        }

        return localDataSet;
    }

    /**
     * Reuses operationCode and encryptKey cached on the device when both are set. Otherwise it
     * queries the server at getCasIp()/getCasPort(), whatever getLocalDirect() and getNetDirect()
     * are. The query is made at most three times and the first entry
     * is cached back on the device. Throws if either value is still null afterwards.
     */
    private static void fillOperationInfo(DeviceInfoEx device, CASClient casClientSDKInstance,
                                          String sessionId, ST_DEV_INFO deviceInfo) throws CASClientSDKException {
        if (device.operationCode == null || device.encryptKey == null) {
            List<ST_DEV_INFO> stDevInfoList = new ArrayList<ST_DEV_INFO>();
            ST_SERVER_INFO stCASServerInfo = new ST_SERVER_INFO();
            stCASServerInfo.szServerIP = device.getCasIp();
            stCASServerInfo.nServerPort = device.getCasPort();
            int tryTimes = 0;
            do {
                // Tracing the loop: calls happen with tryTimes at 1, 2 and 3, and after a third
                // failure 3 <= 2 is false, so the loop exits. All attempts fill the same list.
                tryTimes++;
            } while (!casClientSDKInstance.getDevOperationCodeEx(stCASServerInfo, sessionId,
                    AppSettings.getInstance().getHardwareCode(),
                    new String[]{device.getDeviceSerial()}, 1, stDevInfoList) && tryTimes <= 2);
            // Only the first entry is used, and its encryptType is cached alongside the code and
            // key.
            if (stDevInfoList.size() > 0) {
                device.operationCode = stDevInfoList.get(0).szOperationCode;
                device.encryptKey = stDevInfoList.get(0).szKey;
                device.encryptType = stDevInfoList.get(0).enEncryptType;
            }
            if (device.operationCode == null
                    || device.encryptKey == null) {
                // An empty list, or an entry with a null code or key, reports the SDK's last error
                // shifted by 380000.
                int iResulteCode = casClientSDKInstance.getLastError() + 380000;
                throw new CASClientSDKException("devInfoList size 0:" + iResulteCode,
                        iResulteCode);
            }
        }
        // Copied into the request structure whether the values were cached or just fetched.
        deviceInfo.szOperationCode = device.operationCode;
        deviceInfo.szKey = device.encryptKey;
        deviceInfo.enEncryptType = device.encryptType;
    }
}
