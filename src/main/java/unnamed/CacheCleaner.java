package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.videogo.alarm.AlarmLogInfoEx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The alarms that arrived by push: each is shown once (a repeated push of the same alarm is
 * filtered), counted for the notification until the notifier screen's View or Close, and kept
 * for the notifier screen.
 */
public final class CacheCleaner {

    private static final CacheCleaner INSTANCE = new CacheCleaner();

    private static final Gson GSON = new Gson();

    /** Alarms of the current notification. */
    public final List<AlarmLogInfoEx> pendingAlarms = new ArrayList<>();

    /** Alarms the notifier screen has still to show. */
    public final List<AlarmLogInfoEx> pendingMessages = new ArrayList<>();

    private final Set<String> seen = new HashSet<>();

    private CacheCleaner() {
    }

    public static CacheCleaner getInstance() {
        return INSTANCE;
    }

    /**
     * True for a message that was already received (the same content); a new alarm is kept as
     * pending and false is returned.
     */
    public synchronized boolean isFiltered(AlarmLogInfoEx alarm) {
        if (!seen.add(GSON.toJson(alarm))) {
            return true;
        }
        // only alarms (message type 1) are counted and listed; a share or another message is not
        if (alarm.messageType == 1) {
            pendingAlarms.add(alarm);
            pendingMessages.add(alarm);
        }
        return false;
    }

    /** The user viewed or closed the alarms (the notifier screen's View or Close). */
    public synchronized void clearPendingAlarms() {
        pendingAlarms.clear();
    }

    /** Forgets all received alarms (a new camera list, another account). */
    public synchronized void clean(Context context) {
        seen.clear();
        pendingAlarms.clear();
        pendingMessages.clear();
    }

    public void clearCache(Context context) {
        clean(context);
    }
}
