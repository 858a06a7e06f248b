/*
 * Checks the ordering rules of the app's job service. Each job's run executes off the main looper,
 * and its finish executes on the main looper after that run. Runs and finishes each follow queuing
 * order, including a job queued from inside another job's run. RecordingJob logs every call, with
 * the thread it ran on, into one synchronized list that the assertions then split by kind.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alnevia.android.learners.database.async.AsyncJobServicesImpl;
import com.alnevia.android.learners.database.async.IAsyncJobServices;
import com.alnevia.android.learners.database.async.runner.AsyncJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AsyncJobServicesTest {

    /**
     * Synchronized because runs append from the worker thread while finishes and assertions use
     * the main thread.
     */
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());
    private final IAsyncJobServices mServices = AsyncJobServicesImpl.getInstance();

    private class RecordingJob implements AsyncJob {
        final String mName;

        RecordingJob(String name) {
            mName = name;
        }

        private String thread() {
            // Any looper other than the main one, including none, counts as off main.
            return Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main";
        }

        @Override
        public void run() {
            mEvents.add("run " + mName + thread());
        }

        @Override
        public void finish() {
            mEvents.add("finish " + mName + thread());
        }
    }

    @Test
    public void runsOffTheMainThreadThenFinishesOnItInTheOrderGiven() throws Exception {
        final CountDownLatch secondQueued = new CountDownLatch(1);
        // Like TakeTestActivity, the first job queues another one from inside its run.
        mServices.runAsyncJob(new RecordingJob("1") {
            @Override
            public void run() {
                try {
                    // Job 1 blocks until job 2 is queued. Job 3, queued from inside job 1's run,
                    // therefore comes after job 2, and the expected order 1, 2, 3 checks that
                    // nested queuing keeps the queue's order.
                    secondQueued.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                super.run();
                mServices.runAsyncJob(new RecordingJob("3"));
            }
        });
        mServices.runAsyncJob(new RecordingJob("2"));
        secondQueued.countDown();
        // Six events are three runs plus three finishes. idleUntil runs the main looper so that
        // the finishes can be delivered.
        AppTestSupport.idleUntil(() -> mEvents.size() == 6);

        List<String> runs = new ArrayList<>();
        List<String> finishes = new ArrayList<>();
        // Runs and finishes interleave in the log, so they are split to check the order of each
        // kind on its own.
        for (String event : mEvents) {
            (event.startsWith("run") ? runs : finishes).add(event);
        }
        assertEquals(Arrays.asList("run 1 off main", "run 2 off main", "run 3 off main"), runs);
        assertEquals(Arrays.asList("finish 1 on main", "finish 2 on main", "finish 3 on main"), finishes);
        for (String name : Arrays.asList("1", "2", "3")) {
            // For each job, its run is logged before its finish.
            assertTrue(mEvents.indexOf("run " + name + " off main") < mEvents.indexOf("finish " + name + " on main"));
        }
    }
}
