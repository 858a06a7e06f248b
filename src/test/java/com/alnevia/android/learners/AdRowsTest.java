/*
 * Checks where ad rows and loading placeholders appear in the app's list adapters. With the host's
 * default network, every row of the Signals list whose index is a non-zero multiple of five holds
 * a visible ad view and still shows its own signal's description. A null item at the end of each
 * of four adapters binds to a row with a loading indicator. With no active network, no Signals row
 * holds an ad view. Rows are bound directly through AppTestSupport.row, so positions outside the
 * visible screen are checked too.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnevia.android.learners.activities.SignalsActivity;
import com.alnevia.android.learners.adapters.QBankAdapter;
import com.alnevia.android.learners.adapters.QuestionBankAdapter;
import com.alnevia.android.learners.adapters.SignalsAdapter;
import com.alnevia.android.learners.adapters.SignsAdapter;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.models.Question;
import com.alnevia.android.learners.models.SignalsJsonModel;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRowsTest {

    /** Binds each row of the Signals list and returns the rows' views. */
    private static View[] signalRows() {
        SignalsActivity signals = Robolectric.buildActivity(SignalsActivity.class).setup().get();
        final RecyclerView list = signals.findViewById(R.id.recyclerview);
        // The adapter is filled asynchronously, so the loop waits for a non-zero count before
        // sizing the array. Sizing it earlier would give an empty array and no rows to check.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        View[] rows = new View[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            // Binding each position directly creates rows that a laid-out screen would never have
            // made visible.
            rows[i] = AppTestSupport.row(list, i);
        }
        return rows;
    }

    @Test
    public void onlineEveryFifthRowAfterTheFirstIsAnAdRowThatStillShowsItsSignal() {
        AppTestSupport.startApp();
        List<SignalsJsonModel> bundled = Utility.getSignalsJsonModels();
        View[] rows = signalRows();
        // Ads do not add positions: the row count equals the bundled signal count, so each ad is
        // carried inside a content row.
        assertEquals(bundled.size(), rows.length);
        for (int i = 0; i < rows.length; i++) {
            View adView = rows[i].findViewById(R.id.adView);
            // Position 0 is excluded even though 0 % 5 == 0, so the ad rows are 5, 10, 15 and so
            // on.
            if (i != 0 && i % 5 == 0) {
                assertNotNull("ad row at " + i, adView);
                assertEquals(View.VISIBLE, adView.getVisibility());
            } else {
                assertNull("no ad at " + i, adView);
            }
            // Every row, ad or not, shows the description at its own index, which shows that no
            // signal is shifted or skipped.
            assertEquals(bundled.get(i).getDesc(), ((TextView) rows[i].findViewById(R.id.sign_desc)).getText().toString());
        }
    }

    @Test
    public void onlineALoadingPlaceholderAtAnAdPositionShowsTheSpinner() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Each list is cut so that its appended null sits at the index the test treats as an ad
        // position: 11 for both question adapters, 10 for signs and 5 for signals.
        List<BaseQBankRoomModel> bank = new ArrayList<>(Utility.getQBankJsonModels().subList(0, 11));
        // All eleven entries are the same default Question; only the trailing null matters here.
        List<Question> questions = new ArrayList<>(Collections.nCopies(11, new Question()));
        List<BaseQBankRoomModel> signs = new ArrayList<>(Utility.getSignsForTestModels().subList(0, 10));
        List<SignalsJsonModel> signals = new ArrayList<>(Utility.getSignalsJsonModels().subList(0, 5));
        // The null item is the one that must bind to the loading placeholder.
        bank.add(null);
        questions.add(null);
        signs.add(null);
        signals.add(null);
        RecyclerView.Adapter<?>[] adapters = {new QuestionBankAdapter(context, rv, bank, true),
                new QBankAdapter(context, rv, questions, true), new SignsAdapter(context, signs, true),
                new SignalsAdapter(context, signals, true)};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // One RecyclerView is reused, and setAdapter replaces the previous adapter, so row()
            // binds against the adapter under test.
            rv.setAdapter(adapter);
            // getItemCount() - 1 is the index of the appended null.
            View row = AppTestSupport.row(rv, adapter.getItemCount() - 1);
            // The adapter's class name is the failure message, so a failure shows which adapter
            // lacks the spinner.
            assertNotNull(adapter.getClass().getSimpleName(), row.findViewById(R.id.loading_indicator));
        }
    }

    @Test
    public void offlineNoRowIsAnAdRow() {
        // Splash runs through to Home before the network is removed, as in the online test.
        AppTestSupport.startApp();
        ConnectivityManager connectivity = (ConnectivityManager)
                LearnersApplication.getLPApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity service report no connection.
        // This happens before signalRows builds the screen, so the screen's rows are bound with no
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (View row : signalRows()) {
            assertNull(row.findViewById(R.id.adView));
        }
    }
}
