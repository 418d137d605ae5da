/*
 * Keeps the process-wide list of devices and manages its lifecycle. Adds go through tryAddDevice,
 * which either merges new data into the entry with the same serial or inserts a new entry at a
 * position ranked by display type and online state. addDevice then refreshes the pre-play helper
 * and, for a new device, queues a picture download. Readers work on getDeviceList snapshots, while
 * writers lock deviceList itself. checkLanConnection fetches access codes from the CAS server when
 * they are missing, then queries the device at its LAN address.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_BASIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.resp.DeviceModelConfig;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceManager {

	/**
	 * Created lazily by getInstance; because that method is synchronized, two threads cannot build
	 * two managers.
	 */
	private static DeviceManager instance = null;

	/// 设备列表
	private List<DeviceInfoEx> deviceList = new ArrayList<DeviceInfoEx>();
	private List<DeviceInfoEx> pendingDevices = null;
	private Context context = null;
	/**
	 * Taken from AppManager at construction; checkLanConnection returns false while it is null.
	 */
	public CASClient casClient = null;//设备服务器连接类
	private AppManager appManager = null;
	public DevicePicManager devicePicManager = null;
	/// 设备型号描述信息
	private Map<String, DeviceModelConfig> deviceModelConfigs = new HashMap();

	/**
	 * Reads the application context, AppManager, its CAS client and the picture manager, so the
	 * first getInstance call touches all of those singletons.
	 */
	private DeviceManager() {
		context = AppSettings.getInstance().application;
		appManager = AppManager.getInstance();
		casClient = appManager.getCASClientSDKInstance();
		devicePicManager = DevicePicManager.getInstance();
	}

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/**
	 * 根据设备序列号得到设备信息
	 *
	 * @param deviceSN 设备序列号
	 */
	public final DeviceInfoEx getDeviceBySerial(String deviceSN) {
		// A null or empty serial returns null at once. Otherwise both serials are trimmed and
		// compared ignoring case, and the first match in a snapshot wins, e.g. " ab12 " finds
		// "AB12".
		if (!TextUtils.isEmpty(deviceSN)) {
			List<DeviceInfoEx> deviceList = getDeviceList();
			for (int i = 0; i < deviceList.size(); i++) {
				if (deviceList.get(i).getDeviceSerial().trim().equalsIgnoreCase(deviceSN.trim())) {
					return deviceList.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * Logs out each device in a snapshot. An exception from one device is printed and the loop
	 * moves on, so one failure does not leave the rest logged in.
	 */
	public final void stopAllDevices() {
		List<DeviceInfoEx> deviceList = getDeviceList();

		for (DeviceInfoEx deviceInfoEx : deviceList) {
			try {
				deviceInfoEx.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设备子 copy新数组 只读
	 */
	public final List<DeviceInfoEx> getDeviceList() {
		// The copy is made under the same lock the writers hold, so callers can iterate it without
		// seeing a half-done add or delete. The DeviceInfoEx objects are shared with the stored
		// list, so changing one changes the stored entry.
		synchronized (deviceList) {
			return new ArrayList<DeviceInfoEx>(deviceList);
		}
	}

	/**
	 * 添加设备到设备列表
	 *
	 * @param deviceInfoEx
	 * @param insertInListLocation true添加到指定有位置 否则添加到末尾
	 */
	public final void addDevice(DeviceInfoEx deviceInfoEx, boolean insertInListLocation) {
		// True only when the list grew. A merge into an existing entry, a null device or a
		// logged-out session all land in the else branch.
		if (tryAddDevice(deviceInfoEx, insertInListLocation)) {
			LogUtil.infoLog("DeviceManager", "addDeviceInfo new:" + deviceInfoEx.getDeviceSerial());
			/**    初始化预览辅助类       */
			PreRealPlayManager.getInstance().updatePreRealPlay(deviceInfoEx);
			// Only a new device triggers a picture download by model; DevicePicManager ignores a
			// model whose download is already running.
			devicePicManager.submitDownloadTask(deviceInfoEx.getModel(), deviceInfoEx.devicePicUrl);
		} else {
			LogUtil.infoLog("DeviceManager", "addDeviceList copy:" + deviceInfoEx.getDeviceSerial());
			// The stored entry is passed on, not the argument, because tryAddDevice copied the new
			// data into it.
			DeviceInfoEx device = this.getDeviceBySerial(deviceInfoEx.getDeviceSerial());
			PreRealPlayManager.getInstance().updatePreRealPlay(device);
		}
	}

	/**
	 * Returns true only when the device was appended or inserted, and changes nothing while
	 * AppSettings reports a logout. Matching is by serial ignoring case, without the trimming that
	 * getDeviceBySerial applies, and only the first match receives the copy.
	 */
	public final boolean tryAddDevice(DeviceInfoEx deviceInfoEx, boolean addInListLocation) {
		boolean isNewDevice = true;
		if (null == deviceInfoEx) {
			LogUtil.errorLog("DeviceManager", "addDevice, devInfoEx is null");
			isNewDevice = false;
		} else if (!AppSettings.getInstance().isLogout) {
			LogUtil.debugLog("DeviceManager", "addDevice");
			// The search and the insert share one lock, so two threads cannot both add the same
			// serial.
			synchronized (deviceList) {

				int deviceCount = deviceList.size();
				for (int i = 0; i < deviceCount; i++) {
					DeviceInfoEx devInfo = deviceList.get(i);
					if (devInfo.getDeviceSerial().equalsIgnoreCase(deviceInfoEx.getDeviceSerial())) {
						devInfo.copy(deviceInfoEx);
						isNewDevice = false;
						LogUtil.debugLog("DeviceManager", deviceList.size() + " copy-size");
						break;
					}
				}

				if (isNewDevice) {
					LogUtil.debugLog("DeviceManager", deviceList.size() + " add-size");
					if (addInListLocation) {
						// getInsertLocation reads deviceList and runs here while the lock is still
						// held.
						deviceList.add(getInsertLocation(deviceInfoEx), deviceInfoEx);
					} else {
						deviceList.add(deviceInfoEx);
					}
				}
			}
		} else {
			LogUtil.errorLog("DeviceManager", "addDevice, isLogout");
			isNewDevice = false;
		}
		return isNewDevice;
	}

	/**
	 * 按摄像机顺序（单目，然后双目，三目，在网络优先后不在网络摄像机） 1 单目 2 双目 3 三目 4 多目
	 *
	 * @param device
	 * @return 插入位置
	 */
	private int getInsertLocation(DeviceInfoEx device) {
		// 这个顺序是摄像机显示的顺序
		// 在网的添加在列表前，不在网的添加到列表后
		int devType = CameraUtil.getDeviceShowType(device);
		boolean bOffline = device.isOffline();
		int i;
		// Each type takes the first entry of the same online state whose type is not ranked before
		// its own; an online device also stops at the first offline entry. With list [online 1,
		// online 2, offline 1], an online type 2 goes to index 1 and an offline type 2 goes to
		// index 3; with [online 1, offline 1], an online type 2 goes to index 1.
		switch (devType) {
			// 单目
			case 1:
				// An online single-lens device always goes first, ahead of every existing entry.
				if (!bOffline) {// 在网
					// 插在头部
					return 0;
				}
				// 不在网
				// 插在在网和不在网的交接处
				for (i = 0; i < deviceList.size(); i++) {
					// An offline single-lens device goes just before the first offline entry, e.g.
					// [online A, online B, offline C] gives index 2.
					if (deviceList.get(i).isOffline()) {
						return i;
					}
					// Reaching the last entry without an earlier return puts the device at the
					// end. An empty list skips the loop and falls through to the size, which is 0.
					if (i == deviceList.size() - 1) {
						return i + 1;
					}
				}
				break;
			// 双目
			case 2:
				for (i = 0; i < deviceList.size(); i++) {
					if ((CameraUtil.getDeviceShowType(deviceList.get(i)) != 1 && bOffline == deviceList.get(i).isOffline()) || (!bOffline && deviceList.get(i).isOffline())) {
						return i;
					}
					if (i == deviceList.size() - 1) {
						return i + 1;
					}
				}
				break;
			// 三目
			case 3:
				for (i = 0; i < deviceList.size(); i++) {
					int dt = CameraUtil.getDeviceShowType(deviceList.get(i));
					if ((dt != 1 && dt != 2 && bOffline == deviceList.get(i).isOffline()) || (!bOffline && deviceList.get(i).isOffline())) {
						return i;
					}
					if (i == deviceList.size() - 1) {
						return i + 1;
					}
				}
				break;
			// 多目
			case 4:
				for (i = 0; i < deviceList.size(); i++) {
					int dt = CameraUtil.getDeviceShowType(deviceList.get(i));
					if ((dt != 1 && dt != 2 && dt != 3 && bOffline == deviceList.get(i).isOffline()) || (!bOffline && deviceList.get(i).isOffline())) {
						return i;
					}
					if (i == deviceList.size() - 1) {
						return i + 1;
					}
				}
				break;
			// nvr
			case 5:
				for (i = 0; i < deviceList.size(); i++) {
					int dt = CameraUtil.getDeviceShowType(deviceList.get(i));
					if ((dt != 1 && dt != 2 && dt != 3 && dt != 4 && bOffline == deviceList.get(i).isOffline()) || (!bOffline && deviceList.get(i).isOffline())) {
						return i;
					}
					if (i == deviceList.size() - 1) {
						return i + 1;
					}
				}
				break;
			// Unknown display types are appended at the end of the list.
			default:
				break;
		}
		// 未找到位置时添加到末尾
		if (deviceList == null) {
			i = 0;
		} else {
			i = deviceList.size();
		}
		return i;
	}

	/**
	 * 从设备列表中删除一台设备
	 *
	 * @param deviceId
	 */
	public final void deleteDevice(String deviceId) {
		// A null serial only logs an error. Matching ignores case but does not trim.
		if (null != deviceId) {
			LogUtil.debugLog("DeviceManager", "deleteDevice");
			synchronized (deviceList) {
				boolean isDelete = false;
				int deviceCount = deviceList.size();
				for (int i = 0; i < deviceCount; i++) {
					DeviceInfoEx devInfo = deviceList.get(i);
					if (devInfo.getDeviceSerial().equalsIgnoreCase(deviceId)) {
						isDelete = true;
						// The break after removal matters: deviceCount was read before the loop,
						// so continuing over the shrunk list could run past its end. Only the
						// first matching entry is removed.
						deviceList.remove(i);
						LogUtil.debugLog("DeviceManager", " order 删除设备 id  =" + deviceId);
						PreRealPlayManager realPlayManager = PreRealPlayManager.getInstance();/** 从预览缓存清除      */
						LogUtil.debugLog("PreRealPlayHelper", "clearDeviceConnect");
						// Connection cleanup for the removed device runs on the background pool,
						// so this method does not wait for it while holding the lock.
						ThreadManager.getBackgroundPool().execute(new PreRealPlayManager.ClearDeviceConnectTask(realPlayManager, devInfo));
						break;
					}
				}

				if (isDelete) {
					LogUtil.debugLog("DeviceManager", deviceList.size() + "-size");
				}
			}
		} else {
			LogUtil.errorLog("DeviceManager", "deleteDevice, deviceSN is null");
		}
	}

	/**
	 * 清理设备列表
	 */
	public final void clearDevices() {
		PreRealPlayManager realPlayManager = PreRealPlayManager.getInstance();/**从预览缓存清除      */
		// The snapshot is taken before clearing, so the background cleanup task still receives
		// every device that was in the list.
		List<DeviceInfoEx> deviceList = getDeviceList();
		LogUtil.debugLog("PreRealPlayHelper", "clearDeviceListConnect");
		ThreadManager.getBackgroundPool().execute(new PreRealPlayManager.ClearDeviceListConnectTask(realPlayManager, deviceList));

		LogUtil.debugLog("DeviceManager", "mDeviceList.clear");
		synchronized (this.deviceList) {
			this.deviceList.clear();
		}
	}

	/**
	 * True as soon as any device reports value 1 for support_message; an empty list gives false.
	 */
	public final boolean hasMessageSupport() {
		List<DeviceInfoEx> deviceList = getDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			if (deviceList.get(i).getSupportValue("support_message") == 1)
				return true;
		}
		return false;
	}

	/**
	 * Resets the pre-play and connection flags on every listed device. The snapshot shares the
	 * device objects, so the stored entries change.
	 */
	public final void clearPlayTypes() {
		List<DeviceInfoEx> deviceList = getDeviceList();
		LogUtil.debugLog("DeviceManager", "clearDevicePlayType:" + deviceList.size());
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfoEx deviceInfo = deviceList.get(i);
			deviceInfo.hasPreStream = false;
			deviceInfo.isPreRealPlayed = false;
			deviceInfo.p2pConnected = false;
			deviceInfo.lanPlayed = false;
			deviceInfo.clearPlayStatus();
		}
	}

	public final void clearStreamPlayTypes() {
		List<DeviceInfoEx> deviceList = getDeviceList();
		LogUtil.debugLog("DeviceManager", "clearDeviceStreamPlayType:" + deviceList.size());
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfoEx deviceInfo = deviceList.get(i);
			// Devices preconnected by type 6 keep their stream play type unless their
			// pre-real-play is invalid; all other devices are cleared.
			if (deviceInfo.preconnectedByType6) {
				if (deviceInfo.isPreRealPlayInvalid()) {
					deviceInfo.clearStreamPlayType();
				}
			} else {
				deviceInfo.clearStreamPlayType();
			}
		}
	}

	/**
	 * 其实是检查设备是否能够正常连接的, 操作码和局域网查找
	 *
	 * @param deviceInfo
	 */
	public final boolean checkLanConnection(DeviceInfoEx deviceInfo) {
		// Returns false for null input, a missing CAS client, an empty LAN IP or a zero LAN port.
		// Otherwise it makes up to two calls: the first fetches operationCode/encryptKey/encryptType from the CAS server,
		// but only when operationCode or encryptKey is missing; the second queries the device at its LAN address.
		if (deviceInfo != null) {

			if (null != casClient && !TextUtils.isEmpty(deviceInfo.getLocalIp()) && deviceInfo.getLocalPort() != 0) {
				// One server-info object is used twice: first with the CAS address for the code
				// request, then overwritten with the LAN address for the query. The reassignment
				// must therefore stay after the first call.
				ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
				serverInfo.szServerIP = deviceInfo.getCasIp();
				serverInfo.nServerPort = deviceInfo.getCasPort();

				if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
					List<ST_DEV_INFO> devInfo = new ArrayList<ST_DEV_INFO>();
					String streamSession = VideoGoApi.getInstance().sessionId;
					String appSession = AppSettings.getInstance().getHardwareCode();
					LogUtil.infoLog("DeviceManager", "isLan: getDevOperationCodeEx " + deviceInfo.getDeviceSerial());
					// Requests codes for one serial. On success, the first returned entry fills
					// the cached operationCode, encryptKey and encryptType.
					boolean ret = casClient.getDevOperationCodeEx(serverInfo, streamSession, appSession,
							new String[]{deviceInfo.getDeviceSerial()}, 1, devInfo);

					if (ret && devInfo.size() > 0) {
						deviceInfo.operationCode = devInfo.get(0).szOperationCode;
						deviceInfo.encryptKey = devInfo.get(0).szKey;
						deviceInfo.encryptType = devInfo.get(0).enEncryptType;
					}

					// If either code is still missing after the request, the method returns false
					// without contacting the device.
					if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
						return false;
					}
				}

				ST_DEV_INFO devInfo = new ST_DEV_INFO();
				devInfo.szDevSerial = deviceInfo.getDeviceSerial();
				devInfo.szOperationCode = deviceInfo.operationCode;
				devInfo.szKey = deviceInfo.encryptKey;
				devInfo.enEncryptType = deviceInfo.encryptType;
				ST_DEV_BASIC_INFO basicInfo = new ST_DEV_BASIC_INFO();

				serverInfo.szServerIP = deviceInfo.getLocalIp();
				serverInfo.nServerPort = deviceInfo.getLocalPort();

				LogUtil.infoLog("DeviceManager", "isLan: queryBasicInfo " + deviceInfo.getDeviceSerial());
				boolean ret = casClient.queryBasicInfo(serverInfo, devInfo, basicInfo, 500);
				// Success needs a true return and a reported serial that equals the device's
				// serial exactly, case included.
				if (!ret || !basicInfo.szDevSerial.equals(deviceInfo.getDeviceSerial())) {
					// SDK errors are offset by 380000, so error 42 becomes 380042. For 380042 and
					// 380003 the cached operationCode/encryptKey are dropped, and the next call fetches them again.
					int errorCode = 380000 + casClient.getLastError();
					if (errorCode == 380042 || errorCode == 380003) {
						deviceInfo.operationCode = null;
						deviceInfo.encryptKey = null;
					}
					new StringBuilder().append(deviceInfo.getDeviceSerial()).append(" 内网连接失败，错误码：").append(errorCode);
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Static, so it works on any list, not only the managed one. A null list is ignored, and each
	 * logout failure is printed without stopping the loop.
	 */
	public static void releaseDevices(List<DeviceInfoEx> deviceList) {
		if (deviceList != null) {
			int deviceCount = deviceList.size();
			for (int i = 0; i < deviceCount; i++) {

				DeviceInfoEx devInfo = deviceList.get(i);

				try {
					devInfo.logout();// 释放设备
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final DeviceInfoEx findDevice(String deviceSerial) {
		// Returns null whenever Utils.isEmpty accepts the serial; otherwise it does the same lookup
		// as getDeviceBySerial.
		return !Utils.isEmpty(deviceSerial) ? getDeviceBySerial(deviceSerial) : null;
	}
}
