package com.alnevia.android.learners.database.async.runner;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a job's run() on the one worker thread shared by all runners, so jobs run one after another
 * in the order they were started, then posts its finish() to the main thread. A cancelled job
 * skips whatever part has not started yet.
 */
public class CancellableAsyncRunner {

    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final AsyncJob mJob;
    private volatile boolean mCancelled = false;

    public CancellableAsyncRunner(AsyncJob job) {
        mJob = job;
    }

    public void start() {
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }
                try {
                    mJob.run();
                } catch (final RuntimeException e) {
                    // A failing job fails the app on the main thread, as it would in the app itself.
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw e;
                        }
                    });
                    return;
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled) {
                            mJob.finish();
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        mCancelled = true;
    }
}
