/*
 * Checks the exam rules. ResultActivity, given only the "right" extra, shows the fail text at 11
 * right answers and the pass text at 12. A LicenceExam ends after its set number of rounds
 * whatever the answers were, or earlier once its questions are used up. Exams are built from
 * copies of one empty question because only the counts matter.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.alnevia.android.learners.activities.ResultActivity;
import com.alnevia.android.learners.models.LicenceExam;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    /**
     * Builds the result screen with only the count of right answers and returns the verdict text
     * it shows.
     */
    private static String verdict(int right) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("right", right);
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        return ((TextView) r.findViewById(R.id.endgameResult)).getText().toString();
    }

    @Test
    public void passMarkIsTwelveRight() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.better_luck), verdict(11));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qualified), verdict(12));
    }

    private static LicenceExam exam(int questions, int rounds) {
        LicenceExam exam = new LicenceExam();
        exam.setQuestions(new ArrayList<>(Collections.nCopies(questions, new BaseQBankRoomModel())));
        exam.setNumRounds(rounds);
        return exam;
    }

    @Test
    public void gameIsOverAfterTheSetRoundsRightOrWrong() {
        // Five questions and three rounds: after two answers the exam is still on, and after the
        // third the round limit ends it, with only the one right answer counted.
        LicenceExam exam = exam(5, 3);
        exam.getNextQuestion();
        exam.incrementRightAnswers();
        exam.getNextQuestion();
        exam.incrementWrongAnswers();
        assertFalse(exam.isGameOver());
        exam.getNextQuestion();
        exam.incrementWrongAnswers();
        assertTrue(exam.isGameOver());
        assertEquals(1, exam.getRight());
    }

    @Test
    public void gameIsOverWhenTheQuestionsRunOutBeforeTheRounds() {
        // Two questions and twenty rounds: the exam ends after the second answer because no
        // question is left, long before the round limit.
        LicenceExam exam = exam(2, 20);
        exam.getNextQuestion();
        exam.incrementRightAnswers();
        assertFalse(exam.isGameOver());
        exam.getNextQuestion();
        exam.incrementRightAnswers();
        assertTrue(exam.isGameOver());
    }
}
