/*
 * A unit of work with a run step and a finish step.
 */
package com.alnevia.android.learners.database.async.runner;

public interface AsyncJob {
    void run();

    void finish();
}
