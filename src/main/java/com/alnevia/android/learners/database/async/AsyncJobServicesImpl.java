package com.alnevia.android.learners.database.async;

import com.alnevia.android.learners.database.async.runner.AsyncJob;
import com.alnevia.android.learners.database.async.runner.CancellableAsyncRunner;

/**
 * Hands each job to a CancellableAsyncRunner; jobs run one after another in the order given.
 */
public class AsyncJobServicesImpl implements IAsyncJobServices {

    private static final AsyncJobServicesImpl sInstance = new AsyncJobServicesImpl();

    private AsyncJobServicesImpl() {
    }

    public static IAsyncJobServices getInstance() {
        return sInstance;
    }

    @Override
    public CancellableAsyncRunner runAsyncJob(AsyncJob task) {
        CancellableAsyncRunner runner = new CancellableAsyncRunner(task);
        runner.start();
        return runner;
    }
}
