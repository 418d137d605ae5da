/*
 * Keeps a process-wide registry of thread pools keyed by name. The private pool method creates
 * each pool on first request and returns the same one for every later request with that name. Each
 * ThreadPool wraps either a single-thread executor, which runs tasks in submission order, or a
 * cached executor, which adds threads as needed. All of them use daemon threads named "name-n".
 * cancelAll and shutdown replace the executor in place, so a pool reference a caller keeps stays
 * usable. stopAll applies cancelAll to every registered pool.
 */
package com.videogo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's thread pools, one per kind of work, created on first use. Named pools
 * (getPool) and the single/serial pools run one task at a time, in order.
 */
public final class ThreadManager {

    /** A pool of worker threads. */
    public static final class ThreadPool implements Executor {
        private final String name;
        private final boolean serial;
        /**
         * Not final because cancelAll and shutdown swap it. It is read and written only under the
         * pool's own lock.
         */
        private ExecutorService executor;

        ThreadPool(String name, boolean serial) {
            this.name = name;
            this.serial = serial;
            this.executor = newExecutor();
        }

        private ExecutorService newExecutor() {
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // The counter belongs to one factory, so threads are named "upload-1",
                    // "upload-2", and so on, and numbering starts again at 1 after each executor
                    // swap.
                    Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM alive when only these workers are left.
                    t.setDaemon(true);
                    return t;
                }
            };
            return serial ? Executors.newSingleThreadExecutor(factory) : Executors.newCachedThreadPool(factory);
        }

        @Override
        public synchronized void execute(Runnable task) {
            executor.execute(task);
        }

        public synchronized Future<?> submit(Runnable task) {
            return executor.submit(task);
        }

        public synchronized <T> Future<T> submit(Callable<T> task) {
            return executor.submit(task);
        }

        /**
         * A caller that holds on to this executor keeps the old one after cancelAll or shutdown,
         * and that old one rejects new tasks.
         */
        public synchronized ExecutorService getExecutor() {
            return executor;
        }

        /** Drops the queued tasks and interrupts the running ones; the pool takes new tasks after. */
        public synchronized void cancelAll() {
            // Running tasks that ignore interruption keep going on the old threads while the new
            // executor already accepts work.
            executor.shutdownNow();
            executor = newExecutor();
        }

        /** Stops the pool: queued tasks still run; new ones go to fresh threads, as callers keep the pool. */
        public synchronized void shutdown() {
            // The old executor still drains its queue on its own thread. In a serial pool, old
            // queued tasks can therefore run at the same time as new ones.
            executor.shutdown();
            executor = newExecutor();
        }
    }

    private static final ThreadManager INSTANCE = new ThreadManager();

    /**
     * HashMap is not thread-safe, so every access goes through a lock on this map.
     */
    private static final Map<String, ThreadPool> POOLS = new HashMap<>();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    private static ThreadPool pool(String name, boolean serial) {
        synchronized (POOLS) {
            // The serial flag counts only on first creation. A later request for the same name
            // with a different flag gets the existing pool unchanged.
            ThreadPool pool = POOLS.get(name);
            if (pool == null) {
                pool = new ThreadPool(name, serial);
                POOLS.put(name, pool);
            }
            return pool;
        }
    }

    /** A named pool that runs its tasks one after another. */
    public static ThreadPool getPool(String name) {
        return pool(name, true);
    }

    public static ThreadPool getNamedExecutor(String name) {
        return getPool(name);
    }

    public static ThreadPool getDefaultPool() {
        return pool("default", false);
    }

    public static ThreadPool getDefaultThreadPool() {
        return getDefaultPool();
    }

    public static ThreadPool getThreadPool() {
        return getDefaultPool();
    }

    public static void execute(Runnable task) {
        getDefaultPool().execute(task);
    }

    public static ExecutorService getExecutor() {
        return getDefaultPool().getExecutor();
    }

    public static ThreadPool getSingleThreadPool() {
        return pool("single", true);
    }

    public static ThreadPool getSerialPool() {
        return pool("serial", true);
    }

    public static ThreadPool getBackgroundPool() {
        return pool("background", false);
    }

    public static ExecutorService getBackgroundExecutor() {
        return getBackgroundPool().getExecutor();
    }

    public static ThreadPool getTaskPool() {
        return pool("task", false);
    }

    public static ThreadPool getShortPool() {
        return pool("short", false);
    }

    public static ThreadPool getLongPool() {
        return pool("long", false);
    }

    public static ThreadPool getStreamPool() {
        return pool("stream", false);
    }

    public static ThreadPool getPrePlayPool() {
        return pool("preplay", false);
    }

    public static ThreadPool getNetworkPool() {
        return pool("network", false);
    }

    public static ThreadPool getRefreshPool() {
        return pool("refresh", false);
    }

    public static ThreadPool getUserInfoPool() {
        return pool("userinfo", true);
    }

    public static ThreadPool getUploadPool() {
        return pool("upload", true);
    }

    public static ThreadPool getRegisterPool() {
        return pool("register", true);
    }

    /** Stops the tasks of every pool; the pools (also those kept by callers) take new tasks after. */
    public static void stopAll() {
        // Holds the registry lock while each cancelAll takes its pool's lock, so no pool can be
        // added during the sweep.
        synchronized (POOLS) {
            for (ThreadPool pool : POOLS.values()) {
                pool.cancelAll();
            }
        }
    }
}
