package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A request task on its own thread. A subclass calls init() in its constructor, does its
 * work in run() only while active, sends no result once cancelled, and calls release() at
 * the end. cancelAll() cancels every task that hasn't finished (e.g. on logout).
 */
public abstract class BaseTask extends Thread {

    private static final Set<BaseTask> RUNNING = Collections.synchronizedSet(new HashSet<BaseTask>());

    protected final Context context;

    /** The task was registered and not cancelled before it ran. */
    protected volatile boolean active;

    private volatile boolean cancelled;

    protected BaseTask(Context context) {
        this.context = context;
    }

    /** Registers the task; from now on cancelAll reaches it. */
    protected void init() {
        RUNNING.add(this);
        active = !cancelled;
    }

    @Override
    public void run() {
        active = active && !cancelled;
    }

    public void cancel() {
        cancelled = true;
        active = false;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The task is done: it leaves the list of running tasks. */
    protected void release() {
        active = false;
        RUNNING.remove(this);
    }

    public static void cancelAll() {
        BaseTask[] tasks;
        synchronized (RUNNING) {
            tasks = RUNNING.toArray(new BaseTask[0]);
            RUNNING.clear();
        }
        for (BaseTask task : tasks) {
            task.cancel();
        }
    }
}
