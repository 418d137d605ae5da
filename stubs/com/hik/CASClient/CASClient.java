// Stand-in for com.hik.CASClient.CASClient (native client that sends commands to devices through the cloud's
// device command server). It keeps a small store per device: every setting sent is kept and can be read back with
// getSetting. Operation codes are issued per serial and checked on every command; a command with a stale code fails
// with ERROR_OPERATION_CODE, as the callers expect. Recording days come from stubs/device-records.json. A storage
// format and an upgrade start on the device, which reports its disk / upgrade state to the stand-in cloud server
// until done, as a device does.
package com.hik.CASClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandInData;

public class CASClient {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_SESSION = 2;
    /** The operation code is unknown or expired: fetch a new one (callers also treat 42 so). */
    public static final int ERROR_OPERATION_CODE = 3;
    public static final int ERROR_BUFFER_TOO_SMALL = 9;
    public static final int ERROR_NO_SUCH_DETECTOR = 120;

    private static final CASClient INSTANCE = new CASClient();

    private final Map<String, String> operationCodes = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return ERROR_NONE;
        }
    };

    public static CASClient getInstance() {
        return INSTANCE;
    }

    public int getLastError() {
        return lastError.get();
    }

    public void getLastDetailError(LastDetailError detail) {
        detail.error_id = lastError.get();
        detail.ssl_error = 0;
        detail.sys_error = 0;
    }

    /** What was last set under key for the device (keys as written by the setters below), or null. */
    public synchronized String getSetting(String serial, String key) {
        Map<String, String> device = settings.get(serial);
        return device == null ? null : device.get(key);
    }

    private synchronized void put(String serial, String key, Object value) {
        Map<String, String> device = settings.get(serial);
        if (device == null) {
            device = new HashMap<>();
            settings.put(serial, device);
        }
        device.put(key, String.valueOf(value));
    }

    private boolean fail(int error) {
        lastError.set(error);
        return false;
    }

    private boolean ok() {
        lastError.set(ERROR_NONE);
        return true;
    }

    private boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Checks the server, session and the device's operation code; sets the last error. */
    private synchronized boolean check(String session, ST_SERVER_INFO server, ST_DEV_INFO dev) {
        if (server == null || dev == null || isEmpty(dev.szDevSerial)) {
            return fail(ERROR_PARAM);
        }
        if (isEmpty(session)) {
            return fail(ERROR_SESSION);
        }
        String code = operationCodes.get(dev.szDevSerial);
        if (code == null || !code.equals(dev.szOperationCode)) {
            return fail(ERROR_OPERATION_CODE);
        }
        return ok();
    }

    /** Issues (or repeats) the operation code, key and encryption type of each serial into devices. */
    public synchronized boolean getDevOperationCodeEx(ST_SERVER_INFO server, String session, String hardwareCode,
                                                      String[] serials, int count, List<ST_DEV_INFO> devices) {
        if (server == null || serials == null || devices == null || count <= 0) {
            return fail(ERROR_PARAM);
        }
        if (isEmpty(session)) {
            return fail(ERROR_SESSION);
        }
        for (int i = 0; i < Math.min(count, serials.length); i++) {
            String serial = serials[i];
            if (isEmpty(serial)) {
                continue;
            }
            if (!operationCodes.containsKey(serial)) {
                operationCodes.put(serial, UUID.randomUUID().toString().replace("-", ""));
                keys.put(serial, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            ST_DEV_INFO info = new ST_DEV_INFO();
            info.szDevSerial = serial;
            info.szOperationCode = operationCodes.get(serial);
            info.szKey = keys.get(serial);
            info.enEncryptType = 0;
            devices.add(info);
        }
        return ok();
    }

    /** Asks the device itself (LAN address in server) for its serial. */
    public boolean queryBasicInfo(ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DEV_BASIC_INFO basic, int timeout) {
        synchronized (this) {
            if (server == null || dev == null || basic == null) {
                return fail(ERROR_PARAM);
            }
            String code = operationCodes.get(dev.szDevSerial);
            if (code == null || !code.equals(dev.szOperationCode)) {
                return fail(ERROR_OPERATION_CODE);
            }
        }
        basic.szDevSerial = dev.szDevSerial;
        return ok();
    }

    public boolean devDefence(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DEV_DEFENCE_INFO[] infos,
                              int count, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        if (infos == null || count <= 0 || count > infos.length) {
            return fail(ERROR_PARAM);
        }
        for (int i = 0; i < count; i++) {
            put(dev.szDevSerial, "defence/" + infos[i].iChannel + "/" + infos[i].szDefenceType, infos[i].iDefenceStatus);
            put(dev.szDevSerial, "defenceActor/" + infos[i].iChannel, infos[i].szDefenceActor);
            // the device reports its new defence to the cloud
            com.oblatix.stubserver.StubCloudServer.deviceDefence(dev.szDevSerial, infos[i].szDefenceType, infos[i].iDefenceStatus);
        }
        return ok();
    }

    public boolean setAlarmSound(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DEV_ALARM_SOUND_INFO sound,
                                 boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        if (sound == null) {
            return fail(ERROR_PARAM);
        }
        put(dev.szDevSerial, "alarmSound/enable", sound.iEnable);
        put(dev.szDevSerial, "alarmSound/type", sound.iSoundType);
        return ok();
    }

    public boolean displayCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_DISPLAY_INFO display,
                               boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        if (display == null || isEmpty(display.szCommand)) {
            return fail(ERROR_PARAM);
        }
        put(dev.szDevSerial, "display/" + display.iChannel, display.szCommand);
        return ok();
    }

    public boolean ptzCtrl(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_PTZ_INFO ptz, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        if (ptz == null || isEmpty(ptz.szCommand)) {
            return fail(ERROR_PARAM);
        }
        put(dev.szDevSerial, "ptz/" + ptz.iChannel, ptz.szCommand + "/" + ptz.szAction + "/" + ptz.iSpeed);
        if (ptz.iPresetIndex > 0) {
            put(dev.szDevSerial, "ptzPreset/" + ptz.iChannel, ptz.iPresetIndex);
        }
        return ok();
    }

    public boolean setSwitchEnable(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, int channel, int enable,
                                   int type, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        put(dev.szDevSerial, "switch/" + channel + "/" + type, enable);
        return ok();
    }

    public boolean setMicroscopeConfig(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, int value1, int value2,
                                       int value3, int value4, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        put(dev.szDevSerial, "microscope", value1 + "," + value2 + "," + value3 + "," + value4);
        return ok();
    }

    public boolean addDetector(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, String detectorSerial, int zone,
                               String type, String subType, String verifyCode, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        if (isEmpty(detectorSerial)) {
            return fail(ERROR_PARAM);
        }
        put(dev.szDevSerial, "detector/" + detectorSerial, type + "/" + subType);
        return ok();
    }

    public boolean delDetector(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, String detectorSerial,
                               int online, String nickName, String type, String formName, boolean verify) {
        if (!check(session, server, dev)) {
            return false;
        }
        synchronized (this) {
            Map<String, String> device = settings.get(dev.szDevSerial);
            if (device == null || device.remove("detector/" + detectorSerial) == null) {
                return fail(ERROR_NO_SUCH_DETECTOR);
            }
        }
        return ok();
    }

    /**
     * Initializes (formats) the device's storage: the device reports its disk formatting (status 3) to the cloud
     * until it is done, then normal (0) (StubCloudServer.deviceWorks).
     */
    public boolean formatDisk(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, int diskIndex, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        put(dev.szDevSerial, "formatDisk", diskIndex);
        com.oblatix.stubserver.StubCloudServer.deviceDiskStatus(dev.szDevSerial, 3);
        return ok();
    }

    /**
     * Tells the device to upgrade its firmware: an online device fetches the version the cloud offers it and
     * reports its upgrade status and progress to the cloud until it runs it (StubCloudServer.deviceUpgrade).
     */
    public boolean devUpgrade(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        com.oblatix.stubserver.StubCloudServer.deviceUpgrade(dev.szDevSerial);
        return ok();
    }

    /**
     * Through the cloud (useCas) the picture's path on the picture server goes into buffer; directly from the
     * device, the JPEG bytes of the camera's plain frame do.
     */
    public boolean capturePicture(String session, ST_SERVER_INFO server, ST_DEV_INFO dev, ST_CAPTURE_PIC_INFO capture,
                                  byte[] buffer, int bufferSize, boolean useCas) {
        if (!check(session, server, dev)) {
            return false;
        }
        if (capture == null || buffer == null) {
            return fail(ERROR_PARAM);
        }
        byte[] picture = useCas
                ? ("/capture/" + dev.szDevSerial + "/" + capture.iChannel + ".jpg").getBytes()
                : StandInData.plainFrameJpeg(640, 360);
        if (picture.length > Math.min(bufferSize, buffer.length)) {
            return fail(ERROR_BUFFER_TOO_SMALL);
        }
        System.arraycopy(picture, 0, buffer, 0, picture.length);
        java.util.Arrays.fill(buffer, picture.length, Math.min(bufferSize, buffer.length), (byte) 0);
        return ok();
    }

    /** The days of the searched month with recordings, comma separated ("" for none). */
    public String serchRecordByMounth(ST_SERVER_INFO server, String session, ST_DEV_INFO dev,
                                      ST_SEARCH_RECORD_INFO search, boolean useCas) {
        if (!check(session, server, dev)) {
            return null;
        }
        if (search == null) {
            fail(ERROR_PARAM);
            return null;
        }
        StringBuilder days = new StringBuilder();
        for (int day : StandInData.recordDays(search.szDevSerial, search.iChannelNo, search.iYear, search.iMonth)) {
            if (days.length() > 0) {
                days.append(',');
            }
            days.append(day);
        }
        ok();
        return days.toString();
    }
}
