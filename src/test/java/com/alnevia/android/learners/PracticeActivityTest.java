/*
 * Drives PracticeActivity under Robolectric against the bundled English question bank, tying each
 * screen back to a bank entry by its displayed question text. start fills questions in bank order
 * with the same capitalise-and-trim the screen is expected to show, so shown() can turn a number-k
 * screen into a bank index. pick, next, snackbar and colour act on or read the three-row option
 * list. One test checks answer colouring, the list lock and the empty-Next warning. The other
 * walks the whole bank and checks that the shuffled order covers each question exactly once.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.android.learners.activities.PracticeActivity;
import com.alnevia.android.learners.qbank.QBankRoomModel;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {
    /**
     * Row backgrounds read by colour(): the right answer's row is expected in GREEN and a wrongly
     * picked row in RED.
     */
    private static final int GREEN = Color.parseColor("#00b300"), RED = Color.parseColor("#ff3333");
    /**
     * Starts empty for each test, as JUnit makes a fresh instance per test method; indexOf on it
     * gives the first match, or -1 when the shown text is in no entry.
     */
    private final List<String> questions = new ArrayList<>();
    private List<QBankRoomModel> bank;
    private PracticeActivity activity;
    private ListView list;

    @Before
    public void start() {
        AppTestSupport.startApp();
        bank = Utility.getQBankJsonModels();
        for (QBankRoomModel q : bank) questions.add(Utility.capitalise(q.getQuestion()).trim());
        activity = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        list = activity.findViewById(R.id.mobile_list);
    }

    /** Waits for question number k and returns its index in the bank (id - 1). */
    private int shown(int k) {
        TextView num = activity.findViewById(R.id.num);
        // Requiring three laid-out children as well as the number means pick and colour can
        // address rows 0 to 2 as soon as this returns.
        AppTestSupport.idleUntil(() -> num.getText().toString().equals(k + ". ") && list.getChildCount() == 3);
        return questions.indexOf(((TextView) activity.findViewById(R.id.question)).getText().toString());
    }

    private void pick(int row) {
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    private void next() {
        activity.findViewById(R.id.nextBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String snackbar() {
        View v = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private int colour(int row) {
        View v = list.getChildAt(row);
        // Rows without a plain colour background give 0, the value the tests expect for an
        // unmarked row.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    private int rightRow(int question) {
        for (int i = 0; i < 3; i++) {
            // The bank answer is trimmed to match the option text; no match among the three rows
            // fails the test.
            if (bank.get(question).getAnswer().trim().equals(list.getItemAtPosition(i))) return i;
        }
        throw new AssertionError("answer not offered");
    }

    @Test
    public void picksAreColouredAndLockTheListUntilNext() {
        int q = shown(1);
        next();
        // Next with nothing picked must show the warning and, after queued jobs run, leave the
        // same question 1 in place.
        assertEquals(activity.getString(R.string.answer_not_chosen), snackbar());
        AppTestSupport.drainJobs();
        assertEquals(q, shown(1));

        // Takes the row after the right one, wrapping: right 2 gives wrong 0, and 3 - 2 - 0 = 1
        // names the third row, which must stay uncoloured.
        int right = rightRow(q), wrong = (right + 1) % 3;
        pick(wrong);
        assertEquals(RED, colour(wrong));
        assertEquals(GREEN, colour(right));
        assertEquals(0, colour(3 - right - wrong));
        // A pick disables the list, and moving to the next question enables it again.
        assertFalse(list.isEnabled());

        next();
        q = shown(2);
        assertTrue(list.isEnabled());
        right = rightRow(q);
        pick(right);
        for (int i = 0; i < 3; i++) assertEquals(i == right ? GREEN : 0, colour(i));
    }

    @Test
    public void practiceShowsEveryQuestionOnceShuffledThenStops() {
        List<Integer> order = new ArrayList<>(), ids = new ArrayList<>();
        for (int k = 1; k <= bank.size(); k++) {
            order.add(shown(k));
            ids.add(k - 1);
            // Row 0 is picked whether it is right or wrong, since only the order is checked here.
            pick(0);
            next();
        }
        // Next after the last question warns that none are left and keeps that question on screen.
        assertEquals(activity.getString(R.string.no_more_pages), snackbar());
        assertEquals(order.get(bank.size() - 1).intValue(), shown(bank.size()));
        // The order must differ from bank order, yet sorted it must be exactly 0 to size - 1, so
        // every question came once and none repeated.
        assertNotEquals(ids, order);
        List<Integer> sorted = new ArrayList<>(order);
        sorted.sort(null);
        assertEquals(ids, sorted);
    }
}
