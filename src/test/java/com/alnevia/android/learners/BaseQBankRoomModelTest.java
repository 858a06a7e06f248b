/*
 * Checks that getQuestionOptions returns exactly the answer and both wrong options, three entries
 * with none lost or repeated. Across 50 calls at least two different orders must appear, so the
 * order is not fixed.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnevia.android.learners.qbank.BaseQBankRoomModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseQBankRoomModelTest {

    @Test
    public void questionOptionsHoldTheAnswerAndBothWrongOptionsInRandomOrder() {
        BaseQBankRoomModel model = new BaseQBankRoomModel();
        model.setAnswer("Stop");
        model.setOption1("Go");
        model.setOption2("Slow down");
        Set<List<String>> orders = new HashSet<>();
        // Three options have six orders. If each order were equally likely, 50 identical draws
        // would be very improbable.
        for (int i = 0; i < 50; i++) {
            List<String> options = model.getQuestionOptions();
            assertEquals(3, options.size());
            assertEquals(new HashSet<>(Arrays.asList("Stop", "Go", "Slow down")), new HashSet<>(options));
            orders.add(options);
        }
        assertTrue("the options are shuffled", orders.size() > 1);
    }
}
