/*
 * Plays the timed test from the home screen through TakeTestActivity to ResultActivity and
 * AnswerListActivity. openTest fills bank with the bundled questions and signs and must run first,
 * as current() finds the question on screen by matching its three options against bank. answer
 * checks a row and presses Next, and takeTest repeats that for 20 rounds while checking the
 * numbering, the running score and sign images. The tests then check the result screen, its two
 * buttons, the empty-Next warning, the twenty-minute timer and the exit dialog on Back.
 */
package com.alnevia.android.learners;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.android.learners.activities.*;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pl.pawelkleczkowski.customgauge.CustomGauge;

import java.time.Duration;
import java.util.*;
import java.util.function.IntPredicate;

@RunWith(RobolectricTestRunner.class)
public class TakeTestFlowTest {

    /**
     * Holds text questions first, then signs; current() returns the first entry whose options
     * match, so a repeated option set resolves to the earlier entry.
     */
    private final List<BaseQBankRoomModel> bank = new ArrayList<>();

    private TakeTestActivity openTest() {
        HomeActivity home = AppTestSupport.startApp();
        bank.addAll(Utility.getQBankJsonModels());
        bank.addAll(Utility.getSignsForTestModels());
        home.findViewById(R.id.b_take_test).performClick();
        TakeTestActivity t = AppTestSupport.startNext(home, TakeTestActivity.class);
        // l_layout starts VISIBLE in the layout, so wait for the first question's options instead
        AppTestSupport.idleUntil(() -> ((ListView) t.findViewById(R.id.mobile_list)).getAdapter() != null);
        assertEquals(View.VISIBLE, t.findViewById(R.id.l_layout).getVisibility());
        return t;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The bundled question whose options the list shows. */
    private BaseQBankRoomModel current(TakeTestActivity t) {
        ListView list = t.findViewById(R.id.mobile_list);
        // Options are compared as sets, so the order in which the list shows them does not matter.
        Set<Object> shown = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) shown.add(list.getItemAtPosition(i));
        for (BaseQBankRoomModel m : bank)
            if (shown.equals(new HashSet<>(Arrays.asList(m.getAnswer(), m.getOption1(), m.getOption2())))) return m;
        throw new AssertionError("not a bundled question: " + shown);
    }

    private void answer(TakeTestActivity t, boolean right) {
        ListView list = t.findViewById(R.id.mobile_list);
        String answer = current(t).getAnswer();
        // With right true, only the answer's row is checked; with false, each other row is checked
        // in turn.
        for (int i = 0; i < list.getCount(); i++)
            if (answer.equals(list.getItemAtPosition(i)) == right) list.setItemChecked(i, true);
        t.findViewById(R.id.nextBtn).performClick();
        // Idling lets the work posted by Next run before the next question is read.
        shadowOf(getMainLooper()).idle();
    }

    /** Answers all 20 questions, wrongly where wrong holds, checking each as it is shown. */
    private List<BaseQBankRoomModel> takeTest(TakeTestActivity t, IntPredicate wrong) {
        List<BaseQBankRoomModel> asked = new ArrayList<>();
        int right = 0;
        for (int n = 1; n <= 20; n++) {
            BaseQBankRoomModel q = current(t);
            // Sign entries carry a bitmap; they show the fixed identify-sign prompt and the image
            // instead of their question text.
            boolean sign = q.getBmp() != null;
            asked.add(q);
            assertEquals(n + ". ", text(t, R.id.num));
            // The score shown before round n counts the right answers in rounds 1 to n - 1; from
            // 12 on it must be drawn green.
            assertEquals("score after " + (n - 1), String.valueOf(right), text(t, R.id.sco));
            if (right >= 12) assertEquals(Color.parseColor("#00b300"), ((TextView) t.findViewById(R.id.sco)).getCurrentTextColor());
            assertEquals(sign ? t.getString(R.string.identify_sign) : q.getQuestion(), text(t, R.id.question));
            assertEquals(sign ? View.VISIBLE : View.GONE, t.findViewById(R.id.qImage).getVisibility());
            // wrong is tested twice per round, so it must give the same result for the same n.
            answer(t, !wrong.test(n));
            if (!wrong.test(n)) right++;
        }
        return asked;
    }

    private static void click(android.app.Activity a, int textId) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // get() fails the test with NoSuchElementException when no button carries the text.
        found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
    }

    @Test
    public void wholeTestNumbersAndScoresEveryAnswerThenShowsItsResult() {
        TakeTestActivity t = openTest();
        t.findViewById(R.id.nextBtn).performClick(); // nothing chosen: must not use up a round
        // The answers are wrong at n = 1, 5, 9, 13 and 17.
        List<BaseQBankRoomModel> asked = takeTest(t, n -> n % 4 == 1); // 5 wrong, 15 right
        // The test asks twenty distinct questions, of which exactly four are signs.
        assertEquals(20, new HashSet<>(asked).size());
        assertEquals(4, asked.stream().filter(q -> q.getBmp() != null).count());

        ResultActivity r = AppTestSupport.startNext(t, ResultActivity.class);
        // The count of right answers travels in the "right" extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(15, r.getIntent().getIntExtra("right", -1));
        // 15 right out of 20 is reported as qualified, and the gauge shows the same 15.
        assertEquals(r.getString(R.string.qualified), text(r, R.id.endgameResult));
        assertEquals(r.getString(R.string.correct_answers) + " 15", text(r, R.id.result_correct_tv));
        assertEquals(r.getString(R.string.incorrect_answers) + " 5", text(r, R.id.result_incorrect_tv));
        assertEquals(15, ((CustomGauge) r.findViewById(R.id.gauge2)).getValue());
    }

    @Test
    public void resultButtonsListThatTestsRightAnswersAndStartANewTest() {
        TakeTestActivity t = openTest();
        // Every even round is answered wrongly, so 10 of 20 are right.
        List<BaseQBankRoomModel> asked = takeTest(t, n -> n % 2 == 0);
        ResultActivity r = AppTestSupport.startNext(t, ResultActivity.class);
        click(r, R.string.answers);
        AnswerListActivity answers = AppTestSupport.startNext(r, AnswerListActivity.class);
        RecyclerView rv = answers.findViewById(R.id.recyclerview);
        AppTestSupport.idleUntil(() -> rv.getAdapter() != null);
        assertEquals(20, rv.getAdapter().getItemCount());
        // The answer list keeps the asked order: row i shows number i + 1, and sign rows show the
        // literal sign prompt and the image.
        for (int i = 0; i < 20; i++) {
            View row = AppTestSupport.row(rv, i);
            BaseQBankRoomModel q = asked.get(i);
            boolean sign = q.getBmp() != null;
            assertEquals((i + 1) + ". ", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
            assertEquals(sign ? "Identify the sign:-" : q.getQuestion(), ((TextView) row.findViewById(R.id.tv_ques)).getText().toString());
            assertEquals(q.getAnswer(), ((TextView) row.findViewById(R.id.tv_ans)).getText().toString());
            assertEquals(sign ? View.VISIBLE : View.GONE, row.findViewById(R.id.im_pic).getVisibility());
        }
        click(r, R.string.take_test_again);
        // Take test again must start a fresh TakeTestActivity.
        assertEquals(TakeTestActivity.class.getName(),
                AppTestSupport.nextStartedActivity(r).getComponent().getClassName());
    }

    @Test
    public void nextWithNothingChosenWarnsAndStaysThenTheChoiceAtNextIsScored() {
        TakeTestActivity t = openTest();
        String question = text(t, R.id.question);
        t.findViewById(R.id.nextBtn).performClick();
        shadowOf(getMainLooper()).idle();
        TextView bar = t.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(t.getString(R.string.answer_not_chosen), bar.getText().toString());
        // The warning leaves the test in round 1, on the same question, with a score of 0.
        assertEquals("1. ", text(t, R.id.num));
        assertEquals(question, text(t, R.id.question));
        assertEquals("0", text(t, R.id.sco));

        ListView list = t.findViewById(R.id.mobile_list);
        // Checks row 1 when row 0 holds the answer, else row 0, so the first choice is always a
        // wrong one.
        list.setItemChecked(current(t).getAnswer().equals(list.getItemAtPosition(0)) ? 1 : 0, true);
        answer(t, true); // a wrong choice first, then the right one before Next
        assertEquals("2. ", text(t, R.id.num));
        // Only the choice in place when Next is pressed is scored.
        assertEquals("1", text(t, R.id.sco));
    }

    @Test
    public void timerCountsDownTwentyMinutesThenEndsTheTest() {
        TakeTestActivity t = openTest();
        // Accepts 20:00 or up to ten seconds under, to allow for time spent opening the test.
        assertTrue(text(t, R.id.timer).matches("20:00|19:5\\d"));
        answer(t, true);
        // After one right answer and 19 minutes, the clock must read one minute or just under,
        // with no result screen started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertTrue(text(t, R.id.timer), text(t, R.id.timer).matches("01:00|00:5\\d"));
        assertNull(shadowOf(t).peekNextStartedActivity());
        // 61 more seconds runs the clock past zero; the result then scores the one right answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        ResultActivity r = AppTestSupport.startNext(t, ResultActivity.class);
        assertEquals(1, r.getIntent().getIntExtra("right", -1));
    }

    @Test
    public void backDuringTestAsksAndLeavesOnlyOnYes() {
        TakeTestActivity t = openTest();
        t.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(t.getString(R.string.sure_to_exit), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // No must close the dialog, keep the test running and start nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ask.isShowing() || t.isFinishing());
        assertNull(shadowOf(t).peekNextStartedActivity());

        // A second Back followed by Yes must start HomeActivity and finish the test.
        t.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStartedActivity(t).getComponent().getClassName());
        assertTrue(t.isFinishing());
    }
}
