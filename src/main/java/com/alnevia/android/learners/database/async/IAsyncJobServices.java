/*
 * Contract for starting an AsyncJob, returning a CancellableAsyncRunner for that job.
 */
package com.alnevia.android.learners.database.async;

import com.alnevia.android.learners.database.async.runner.AsyncJob;
import com.alnevia.android.learners.database.async.runner.CancellableAsyncRunner;

public interface IAsyncJobServices {
    CancellableAsyncRunner runAsyncJob(AsyncJob task);
}
