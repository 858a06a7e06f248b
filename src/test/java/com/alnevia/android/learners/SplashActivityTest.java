/*
 * Starts the app twice and compares the four database tables (English and Malayalam questions,
 * then English and Malayalam signs) with the sizes of the bundled JSON lists in the same order.
 * Equal sizes after the first start show that each table is filled from its list. Unchanged sizes
 * after the second start show that a repeat start adds no rows. The home screen must also show its
 * introduction pager.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alnevia.android.learners.activities.HomeActivity;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.qbank.QBankDatabase;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private List<Integer> tableSizes() {
        return AppTestSupport.onWorker(() -> {
            QBankDatabase db = LearnersApplication.getLPApp().getqBankDatabase();
            return Arrays.asList(db.qBankDao().getAll().size(), db.qBankDao().getAllMal().size(),
                    db.signsDao().getAllSigns().size(), db.signsDao().getAllMalSigns().size());
        });
    }

    @Test
    public void startSeedsEachTableOnceAndOpensHome() {
        HomeActivity home = AppTestSupport.startApp();
        assertNotNull(home.findViewById(R.id.pager_introduction));
        List<Integer> bundled = Arrays.asList(Utility.getQBankJsonModels().size(),
                Utility.getMalQBankJsonModels().size(), Utility.getSignsForTestModels().size(),
                Utility.getMalSignsForTestModels().size());
        assertEquals(bundled, tableSizes());

        AppTestSupport.startApp();
        assertEquals(bundled, tableSizes());
    }
}
