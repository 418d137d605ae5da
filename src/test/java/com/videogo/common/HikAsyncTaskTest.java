/*
 * Checks the task contract. doInBackground runs off the test's main thread, and its result is
 * handed to onPostExecute on the main thread. A task cancelled during its work gets onCancelled
 * and never onPostExecute. Results posted back only run when the test idles the Robolectric main
 * looper, which runMainUntil does.
 */
package com.videogo.common;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen's background task: work off the main thread, its result (or cancel) back on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HikAsyncTaskTest {

    /** Runs what the worker posted to the main thread, until there are count events (2 s at most). */
    private static void runMainUntil(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more short wait and idle after the count is met, so an unexpected extra event would
        // also be caught by the assertion.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultReachesMainThreadAndCancelSkipsIt() throws Exception {
        final List<String> events = new ArrayList<>();
        // The test thread is the main looper's thread here, so comparing against it shows where
        // each callback ran.
        final Thread main = Thread.currentThread();

        HikAsyncTask<Integer, Void, Integer> task = new HikAsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                events.add(Thread.currentThread() == main ? "work on main" : "work");
                return params[0] * 2;
            }

            @Override
            protected void onPostExecute(Integer result) {
                events.add("post " + result + (Thread.currentThread() == main ? "" : " off main"));
            }
        };
        task.execute(21);
        // get blocks for the background result, but onPostExecute is posted to the main looper and
        // has not run yet.
        assertEquals(Integer.valueOf(42), task.get());
        runMainUntil(events, 2);
        assertEquals("[work, post 42]", events.toString());

        // Holds the second task inside doInBackground so that cancel reaches it while it is
        // running.
        final CountDownLatch block = new CountDownLatch(1);
        HikAsyncTask<Void, Void, String> cancelled = new HikAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    block.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // If the cancel interrupts the worker, the flag is set again and the task
                    // still returns normally.
                    Thread.currentThread().interrupt();
                }
                return "late";
            }

            @Override
            protected void onPostExecute(String result) {
                events.add("post " + result);
            }

            @Override
            protected void onCancelled() {
                events.add("cancelled");
            }
        };
        cancelled.execute();
        // Returns true because the task had not finished.
        assertTrue(cancelled.cancel(true));
        // Releases the latch as well, in case the wait was not interrupted.
        block.countDown();
        runMainUntil(events, 3);
        // Only "cancelled" is added: the second task logs no work event, and its result never
        // reaches onPostExecute.
        assertEquals("[work, post 42, cancelled]", events.toString());
    }
}
