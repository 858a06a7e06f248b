package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnevia.android.learners.activities.HomeActivity;
import com.alnevia.android.learners.activities.SplashActivity;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.database.DataManager;
import com.alnevia.android.learners.database.async.runner.AsyncJob;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the app as its host does: the main looper is run while the job layer's worker thread
 * works.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds, 30 s at most. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    public static Intent nextStartedActivity(final Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the given one started, checking that it is of the class expected. */
    public static <T extends Activity> T startNext(Activity activity, Class<T> expected) {
        Intent intent = nextStartedActivity(activity);
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app from SplashActivity, as its host does, and returns Home once it is up. */
    public static HomeActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return startNext(splash, HomeActivity.class);
    }

    /** Queues a job on the app's worker: run there, then finish on the main looper. */
    private static void queue(Runnable run, Runnable finish) {
        DataManager.getInstance(LearnersApplication.getLPApp()).getAsyncJobServices().runAsyncJob(new AsyncJob() {
            public void run() {
                run.run();
            }

            public void finish() {
                finish.run();
            }
        });
    }

    /** Waits until every job queued so far on the app's worker has finished on the main looper. */
    public static void drainJobs() {
        AtomicBoolean done = new AtomicBoolean();
        queue(() -> {
        }, () -> done.set(true));
        AppTestSupport.idleUntil(done::get);
    }

    /** Queues a job whose run waits on the app's worker until the returned gate is completed. */
    public static CompletableFuture<Void> holdWorker() {
        CompletableFuture<Void> gate = new CompletableFuture<>();
        queue(gate::join, () -> {
        });
        return gate;
    }

    /** Runs the call on the app's worker after the jobs queued so far, without running the main looper. */
    public static <T> T onWorker(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        queue(() -> {
            try {
                result.complete(call.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }, () -> {
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Binds the holder (a new one if null) to the position, as the list does when it lays out a row. */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder bind(RecyclerView rv, RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        if (holder == null) holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static View row(RecyclerView rv, int position) {
        return bind(rv, null, position).itemView;
    }
}
