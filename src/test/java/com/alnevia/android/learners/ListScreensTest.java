/*
 * Checks the content screens against the app's bundled data. Signs and Signals rows must show the
 * expected asset image, compared pixel for pixel, and the expected text, in the current language
 * for signs. Driving tips and Act sections show titled, expandable text with ad rows at every
 * non-zero multiple of six, and expansion is kept per position. List data must reach each adapter
 * only through the main looper, and the speed limit table must have each value in its cell. Every
 * test first runs the app's start from Splash to Home.
 */
package com.alnevia.android.learners;

import static com.alnevia.android.learners.AppTestSupport.bind;
import static com.alnevia.android.learners.AppTestSupport.row;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alnevia.android.learners.activities.*;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.models.SignalsJsonModel;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.*;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void start() {
        // Running Splash through to Home before each test means the screen under test is built on
        // a started app.
        AppTestSupport.startApp();
    }

    private static RecyclerView loadedList(Activity activity, int rows) {
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        // Waits for both the full row count and a laid-out child, so that the data is in and the
        // list has drawn at least one row.
        AppTestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        return rv;
    }

    /** Each row shows the asset image named images[p] and the text texts[p]. */
    private static void assertImageRows(Activity activity, List<String> images, List<String> texts) throws Exception {
        RecyclerView rv = loadedList(activity, texts.size());
        for (int p = 0; p < texts.size(); p++) {
            View row = row(rv, p);
            assertEquals(texts.get(p), ((TextView) row.findViewById(R.id.sign_desc)).getText().toString());
            ImageView image = row.findViewById(R.id.sign_imageview);
            // The image is set asynchronously; the loop waits until a bitmap drawable is in place.
            AppTestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
            try (InputStream png = activity.getAssets().open(images.get(p) + ".png")) {
                // sameAs compares size and every pixel of the shown bitmap with the decoded asset.
                assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(png)));
            }
        }
    }

    private static void assertSignsOf(List<? extends BaseQBankRoomModel> signs) throws Exception {
        List<String> images = new ArrayList<>(), meanings = new ArrayList<>();
        for (BaseQBankRoomModel s : signs) {
            // For signs, the row image is the sign's bmp name and the row text is its answer.
            images.add(s.getBmp());
            meanings.add(s.getAnswer());
        }
        assertImageRows(Robolectric.buildActivity(SignsActivity.class).setup().get(), images, meanings);
    }

    @Test
    public void signsShowTheSignsOfTheCurrentLanguage() throws Exception {
        assertSignsOf(Utility.getSignsForTestModels());
        // The language is set directly on the application, so the next SignsActivity loads the
        // Malayalam signs.
        LearnersApplication.getLPApp().setlang(Constants.MAL_LANG);
        assertSignsOf(Utility.getMalSignsForTestModels());
    }

    @Test
    public void rowsReachEachListOnTheMainThreadOnly() {
        List<Class<? extends Activity>> screens = Arrays.asList(SignsActivity.class, SignalsActivity.class,
                DrivingTipsActivity.class, QBankActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // Blocking the worker first makes the screen's load job queue behind the gate.
            CompletableFuture<Void> gate = AppTestSupport.holdWorker();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The question bank screen uses a different list id from the other three screens.
            RecyclerView rv = activity.findViewById(screen == QBankActivity.class ? R.id.main_recyclerview : R.id.recyclerview);
            gate.complete(null);
            // Waits until the worker has run every job queued so far, including the load, without
            // running the main looper. The adapter must still be empty because rows are delivered
            // only on the main looper.
            AppTestSupport.onWorker(() -> true);
            assertEquals(screen.getSimpleName(), 0, rv.getAdapter().getItemCount());
            AppTestSupport.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void signalsShowTheBundledSignals() throws Exception {
        List<String> images = new ArrayList<>(), descriptions = new ArrayList<>();
        for (SignalsJsonModel s : Utility.getSignalsJsonModels()) {
            images.add(s.getSign());
            descriptions.add(s.getDesc());
        }
        assertImageRows(Robolectric.buildActivity(SignalsActivity.class).setup().get(), images, descriptions);
    }

    private static TextView body(View row) {
        // Child 0 of the expandable view is the body text and child 1 is its toggle.
        return (TextView) ((ViewGroup) row.findViewById(R.id.expand_text_view)).getChildAt(0);
    }

    private static View toggle(View row) {
        return ((ViewGroup) row.findViewById(R.id.expand_text_view)).getChildAt(1);
    }

    private static void assertRows(RecyclerView rv, String[] titles, String[] texts) {
        assertEquals(texts.length, rv.getAdapter().getItemCount());
        for (int p = 0; p < texts.length; p++) {
            View row = row(rv, p);
            assertEquals(titles[p], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(texts[p], body(row).getText().toString());
            // A collapsed body shows at most three lines.
            assertEquals(3, body(row).getMaxLines());
            // An ad is expected only at non-zero multiples of six, so at 6, 12 and so on, never at
            // 0.
            assertEquals("ad row at " + p, p != 0 && p % 6 == 0, row.findViewById(R.id.adView) != null);
        }
    }

    @Test
    public void drivingTipsAreNumberedAndOpenPerPosition() {
        DrivingTipsActivity activity = Robolectric.buildActivity(DrivingTipsActivity.class).setup().get();
        String[] tips = activity.getResources().getStringArray(R.array.driving_tips_array);
        RecyclerView rv = loadedList(activity, tips.length);
        String[] titles = new String[tips.length];
        // Titles count from one: position 0 is "Tip #1".
        for (int p = 0; p < tips.length; p++) titles[p] = "Tip #" + (p + 1);
        assertRows(rv, titles, tips);

        // loadedList waited for a laid-out child, so position 0 has a holder.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        View first = holder.itemView;
        toggle(first).performClick();
        // The first click expands the body to unlimited lines, and the second collapses it back to
        // three.
        assertEquals(Integer.MAX_VALUE, body(first).getMaxLines());
        toggle(first).performClick();
        assertEquals(3, body(first).getMaxLines());
        toggle(first).performClick();
        // The third click leaves position 0 expanded. Binding the same holder to position 1 shows
        // that tip collapsed, so the expansion belongs to the position, not the holder.
        bind(rv, holder, 1);
        assertEquals(tips[1], body(first).getText().toString());
        assertEquals(3, body(first).getMaxLines());
        bind(rv, holder, 0);
        assertEquals(tips[0], body(first).getText().toString());
        // Binding back to position 0 restores its expanded state.
        assertEquals(Integer.MAX_VALUE, body(first).getMaxLines());
    }

    @Test
    public void actShowsEachSectionExpandable() {
        ActActivity activity = Robolectric.buildActivity(ActActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        assertRows(rv, activity.getResources().getStringArray(R.array.act_title_array),
                activity.getResources().getStringArray(R.array.act_detail_array));
        // assertRows binds its own rows; the screen's laid-out child is needed to click a real
        // row.
        AppTestSupport.idleUntil(() -> rv.getChildCount() > 0);
        View first = rv.getChildAt(0);
        toggle(first).performClick();
        assertEquals(Integer.MAX_VALUE, body(first).getMaxLines());
    }

    @Test
    public void speedLimitTableHasEachLimitInItsCell() {
        SpeedLimitActivity activity = Robolectric.buildActivity(SpeedLimitActivity.class).setup().get();
        ViewGroup table = activity.findViewById(R.id.table);
        // The grid is the first child of the table's first child.
        ViewGroup grid = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        int[] vehicles = {R.string.vehicles, R.string.motor_car, R.string.motor_cycle, R.string.auto,
                R.string.light_motor, R.string.medium_heavy_passenger, R.string.medium_heavy_goods};
        int[] roads = {R.string.educational_institutions, R.string.ghat_roads, R.string.municipality,
                R.string.national_highway, R.string.state_highway, R.string.four_lane, R.string.other_places};
        // limits[c - 1] lists column c's values down the road rows. For example, row 4 (national
        // highway) and column 1 (motor car) give split index 3 of the first string, which is 85.
        String[] limits = {"30 45 50 85 80 90 70", "30 45 50 60 50 70 50", "30 35 30 50 50 50 40",
                "30 45 50 65 65 70 60", "30 40 40 65 65 70 60", "30 40 40 65 65 70 60"};
        // One header row plus one row per road.
        assertEquals(roads.length + 1, grid.getChildCount());
        for (int r = 0; r <= roads.length; r++) {
            ViewGroup line = (ViewGroup) grid.getChildAt(r);
            assertEquals(vehicles.length, line.getChildCount());
            for (int c = 0; c < vehicles.length; c++) {
                String expected = r == 0 ? activity.getString(vehicles[c])
                        : c == 0 ? activity.getString(roads[r - 1]) : limits[c - 1].split(" ")[r - 1];
                assertEquals(expected, ((TextView) line.getChildAt(c)).getText().toString());
            }
        }
    }
}
