package com.videogo.common;

import android.os.Handler;
import android.os.Looper;

import com.videogo.util.ThreadManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work off the main thread with its steps on the main thread, like AsyncTask, but the tasks
 * run side by side on the app's task pool (one slow request doesn't hold up the others).
 *
 * @param <Params>   what execute passes to doInBackground
 * @param <Progress> what publishProgress passes to onProgressUpdate
 * @param <Result>   what doInBackground gives to onPostExecute
 */
public abstract class HikAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Status status = Status.PENDING;
    private volatile Future<Result> future;

    protected abstract Result doInBackground(Params... params);

    /** On the main thread, before doInBackground. */
    protected void onPreExecute() {
    }

    /** On the main thread, with the result, unless the task was cancelled. */
    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /** On the main thread instead of onPostExecute when the task was cancelled. */
    protected void onCancelled() {
    }

    /** Runs the task on the task pool; call on the main thread, once. */
    @SafeVarargs
    public final HikAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(ThreadManager.getTaskPool().getExecutor(), params);
    }

    @SafeVarargs
    public final HikAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        java.util.concurrent.FutureTask<Result> task = new java.util.concurrent.FutureTask<Result>(
                new java.util.concurrent.Callable<Result>() {
                    @Override
                    public Result call() {
                        return doInBackground(params);
                    }
                }) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    result = get();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                    if (!(e instanceof CancellationException) && !isCancelled()) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                throw new RuntimeException("HikAsyncTask failed", cause);
                            }
                        });
                        return;
                    }
                }
                final Result finalResult = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(finalResult);
                    }
                });
            }
        };
        future = task;
        executor.execute(task);
        return this;
    }

    private void finish(Result result) {
        status = Status.FINISHED;
        if (cancelled.get()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
    }

    /** From doInBackground: hands values to onProgressUpdate on the main thread. */
    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!cancelled.get()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    /**
     * Cancels the task: onPostExecute won't run (onCancelled runs instead); a running
     * doInBackground is interrupted when mayInterruptIfRunning.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        Future<Result> f = future;
        return f == null || f.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    /** Waits for the result of doInBackground. */
    public final Result get() throws InterruptedException, ExecutionException {
        Future<Result> f = future;
        if (f == null) {
            throw new IllegalStateException("the task was not executed");
        }
        return f.get();
    }
}
