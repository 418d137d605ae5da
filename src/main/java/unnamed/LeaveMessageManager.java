/*
 * Keeps one app-wide in-memory cache of leave messages: a full list, plus a synchronized sub-list
 * of the messages whose sender type is 1. The methods that touch the lists lock on the full list,
 * and that lock also guards the changes to the sub-list. Pages are appended in reverse order, and
 * lookups by id or serial compare case-insensitively. Static helpers build items from alarm
 * records, give storage paths, and set an item's download status from whether its local file
 * exists.
 */
package unnamed;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LeaveMessageManager {
    private static LeaveMessageManager instance = null;
    /**
     * Public, but every method here that reads or changes it locks on this list first.
     */
    public List<LeaveMessageItem> messages = null;
    /**
     * The sub-list is itself synchronized, but its updates in addMessages, clearMessages and
     * removeMessageById happen under the messages lock.
     */
    private List<LeaveMessageItem> senderMessages = null;

    private LeaveMessageManager() {
        this.messages = new ArrayList();
        this.senderMessages = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Synchronized twice, on the method and on the class, which for a static method is the same
     * monitor. The first call creates the instance.
     */
    public static synchronized LeaveMessageManager getInstance() {
        LeaveMessageManager leaveMessageManager;
        synchronized (LeaveMessageManager.class) {
            if (instance == null) {
                instance = new LeaveMessageManager();
            }
            leaveMessageManager = instance;
        }
        return leaveMessageManager;
    }

    /**
     * getMessagePath and getVoicePath sit under the external directory from AppSettings.
     * getVoiceDirectory uses the app's internal files directory instead.
     */
    public static String getMessagePath() {
        return AppSettings.getExternalDir() + "/LeaveMessage";
    }

    public static String getVoicePath() {
        return AppSettings.getExternalDir() + "/LeaveVoice";
    }

    public static String getVoiceDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/LeaveVoice";
    }

    /**
     * Returns the live synchronized list itself, not a copy. The short lock only covers reading
     * the field.
     */
    public final List<LeaveMessageItem> getSenderMessages() {
        List<LeaveMessageItem> list;
        synchronized (this.senderMessages) {
            list = this.senderMessages;
        }
        return list;
    }

    /**
     * Null for a null serial. Matches the serial case-insensitively and the status exactly, and returns an
     * empty list when nothing matches.
     */
    public final List<LeaveMessageItem> getMessagesBySerial(String deviceSerial, int status) {
        if (deviceSerial == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        synchronized (this.messages) {
            int size = this.messages.size();
            for (int i = 0; i < size; i++) {
                LeaveMessageItem messageInfo = this.messages.get(i);
                if (messageInfo.getDeviceSerial().equalsIgnoreCase(deviceSerial) && messageInfo.getStatus() == status) {
                    arrayList.add(messageInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * Walks the page from last to first, so a page [a, b, c] is stored as c, b, a after any
     * earlier items. Items with sender type 1 also go to senderMessages. A null page is ignored.
     */
    public final void addMessages(List<LeaveMessageItem> pageMessages) {
        if (pageMessages != null) {
            synchronized (this.messages) {
                for (int i = pageMessages.size() - 1; i >= 0; i--) {
                    LeaveMessageItem messageInfo = pageMessages.get(i);
                    this.messages.add(messageInfo);
                    if (messageInfo.getSenderType() == 1) {
                        this.senderMessages.add(messageInfo);
                    }
                }
            }
        }
    }

    /**
     * Both lists are emptied under the same lock, so they never disagree part-way through.
     */
    public final void clearMessages() {
        synchronized (this.messages) {
            this.messages.clear();
            this.senderMessages.clear();
        }
    }

    /**
     * Returns the first item whose id equals messageId ignoring case, or null. A null id returns
     * null before any locking.
     */
    public final LeaveMessageItem getMessageById(String messageId) {
        if (messageId == null) {
            return null;
        }
        synchronized (this.messages) {
            int size = this.messages.size();
            for (int i = 0; i < size; i++) {
                LeaveMessageItem messageInfo = this.messages.get(i);
                if (messageInfo.getMessageId().equalsIgnoreCase(messageId)) {
                    return messageInfo;
                }
            }
            return null;
        }
    }

    /**
     * Removes the first match from each list, but returns only an item found in senderMessages. A
     * message with another sender type is removed and null is returned.
     */
    public final LeaveMessageItem removeMessageById(String messageId) {
        LeaveMessageItem removeItem = null;
        if (messageId != null) {
            synchronized (this.messages) {
                int i = 0;
                while (true) {
                    if (i >= this.messages.size()) {
                        break;
                    }
                    LeaveMessageItem item = this.messages.get(i);
                    if (item.getMessageId().equalsIgnoreCase(messageId)) {
                        this.messages.remove(item);
                        break;
                    }
                    i++;
                }
                int senderIndex = 0;
                while (true) {
                    if (senderIndex >= this.senderMessages.size()) {
                        break;
                    }
                    LeaveMessageItem senderItem = this.senderMessages.get(senderIndex);
                    if (senderItem.getMessageId().equalsIgnoreCase(messageId)) {
                        this.senderMessages.remove(senderItem);
                        removeItem = senderItem;
                        break;
                    }
                    senderIndex++;
                }
            }
        }
        return removeItem;
    }

    /**
     * Returns up to the last 10 items, newest stored first: with 25 items it returns indexes 24
     * down to 15, and with 3 it returns indexes 2, 1 and 0. An empty cache returns null, not an
     * empty list.
     */
    public final List<LeaveMessageItem> getRecentMessages() {
        synchronized (this.messages) {
            int size = this.messages.size();
            if (size <= 0) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            int i = 1;
            int end = size + 0;
            while (true) {
                if (i > 10) {
                    break;
                }
                int index = end - i;
                if (index < 0) {
                    break;
                }
                arrayList.add(this.messages.get(index));
                i++;
            }
            return arrayList;
        }
    }

    public static void updateMessageStatus(LeaveMessageItem item) {
        AppSettings.getInstance();
        // Looks for the message id prefixed with '#' under LeaveMessage. If the file exists,
        // downloadStatus becomes 7 and localPath its path; otherwise 4 unless it is 8.
        String externalPath = AppSettings.getExternalDir() + "/LeaveMessage/" + '#' + item.getMessageId();
        if (new File(externalPath).exists()) {
            item.downloadStatus = 7;
            item.localPath = externalPath;
            return;
        }
        if (item.downloadStatus != 8) {
            item.downloadStatus = 4;
        }
    }

    /**
     * Returns null if either argument is null. Otherwise it makes one item per alarm record,
     * copying the id, serial, file URL, content type, create time, duration and device name.
     */
    public static List<LeaveMessageItem> buildMessages(String deviceSerial, List<AlarmLogInfoEx> alarmInfoList) {
        if (deviceSerial == null || alarmInfoList == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // Also reverses the alarm list. Every item starts with downloadStatus 8, which
        // updateMessageStatus keeps when no file exists.
        for (int i = alarmInfoList.size() - 1; i >= 0; i--) {
            AlarmLogInfoEx alarmInfoEx = alarmInfoList.get(i);
            LeaveMessageItem item = new LeaveMessageItem();
            item.setMessageId(alarmInfoEx.alarmLogId);
            item.setDeviceSerial(alarmInfoEx.deviceSerial);
            item.fileUrl = alarmInfoEx.fileUrl;
            item.setContentType(alarmInfoEx.contentType);
            item.setCreateTime(alarmInfoEx.createTime);
            item.setDuration(alarmInfoEx.duration);
            item.downloadStatus = 8;
            item.setDeviceName(alarmInfoEx.deviceName);
            arrayList.add(item);
        }
        return arrayList;
    }
}
