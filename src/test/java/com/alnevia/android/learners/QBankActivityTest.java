/*
 * Checks the question bank screen, a RecyclerView that pages the English bank in tens, where row p
 * must show bank entry p as "Q. " and "A. " text. settle alternates idling the main looper and
 * draining jobs until the adapter count stops changing, so a test reads a steady count. The
 * scrolling test relies on it to see a loading placeholder row appear, persist and then give way
 * to ten questions. A separate test queries the DAO for a Malayalam page directly.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnevia.android.learners.activities.QBankActivity;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.qbank.MalQBankRoomModel;
import com.alnevia.android.learners.qbank.QBankRoomModel;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QBankActivityTest {
    private List<QBankRoomModel> bank;
    private RecyclerView rv;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int count() {
        return rv.getAdapter().getItemCount();
    }

    /** Runs the app until no page is pending: placeholder delays elapsed, jobs done, count steady. */
    private int settle() {
        int before;
        do {
            before = count();
            // Each round idles 1100 ms, past the placeholder delay that the scrolling test shows
            // is longer than 900 ms; a round that adds no rows ends the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            AppTestSupport.drainJobs();
        } while (count() != before);
        return count();
    }

    private void assertQuestionRow(View row, int index) {
        // Row p must hold bank entry p, so the pages arrive in bank order with nothing skipped or
        // repeated.
        assertEquals("Q. " + bank.get(index).getQuestion().trim(), text(row, R.id.text1));
        assertEquals("A. " + bank.get(index).getAnswer().trim(), text(row, R.id.ans1));
    }

    @Before
    public void start() {
        AppTestSupport.startApp();
        bank = Utility.getQBankJsonModels();
        rv = Robolectric.buildActivity(QBankActivity.class).setup().get().findViewById(R.id.main_recyclerview);
    }

    @Test
    public void firstPageShowsWithoutAScroll() {
        AppTestSupport.idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertTrue(rv.getChildCount() > 1);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Checks every laid-out row against its own adapter position, then the first ten
            // positions through AppTestSupport.row.
            assertQuestionRow(child, rv.getChildAdapterPosition(child));
        }
        for (int p = 0; p < 10; p++) assertQuestionRow(AppTestSupport.row(rv, p), p);
    }

    @Test
    public void malayalamPagesComeFromTheMalayalamBank() {
        List<MalQBankRoomModel> mal = Utility.getMalQBankJsonModels();
        List<QBankRoomModel> page = AppTestSupport.onWorker(() ->
                LearnersApplication.getLPApp().getqBankDatabase().qBankDao().loadAllMalQuestionsByPage(10, 10));
        // With both arguments 10, the page must be Malayalam entries 10 to 19, in order.
        assertEquals(10, page.size());
        for (int i = 0; i < 10; i++) assertEquals(mal.get(10 + i).getQuestion(), page.get(i).getQuestion());
    }

    @Test
    public void scrollingLoadsTheNextTenAfterAPlaceholderWithNoQuestionTwice() {
        int n = settle();
        assertEquals(0, n % 10);
        // A very large scroll reaches the end; at once exactly one row is added, the loading
        // placeholder at position n.
        rv.scrollBy(0, 1000000);
        assertEquals(n + 1, count());
        assertNotNull(AppTestSupport.row(rv, n).findViewById(R.id.loading_indicator));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(n + 1, count());
        // Once settled, the placeholder is gone and ten questions are added, so the count goes
        // from n + 1 to n + 10.
        assertEquals(n + 10, settle());

        // Scrolls and settles again until a scroll followed by settle leaves the count unchanged.
        for (int before = 0; before != count(); settle()) {
            before = count();
            rv.scrollBy(0, 1000000);
        }
        assertTrue(count() >= 30);
        for (int p = 0; p < count(); p++) assertQuestionRow(AppTestSupport.row(rv, p), p);
    }
}
