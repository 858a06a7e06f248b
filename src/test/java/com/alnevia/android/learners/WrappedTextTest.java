/*
 * Runs two layout checks under native graphics. For each language, the speed limit screen's grid
 * is reached as table, then its first child, then that child's first child. Every cell must sit at
 * the top of its row and be tall enough for its measured text plus padding, and at least one cell
 * must run to three or more lines. On the driving tips list, each of the first four tips must show
 * its toggle only when the body runs past three lines, and a click must expand it and show the
 * read-less label.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevia.android.learners.activities.DrivingTipsActivity;
import com.alnevia.android.learners.activities.SpeedLimitActivity;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Texts that wrap, measured with real fonts on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WrappedTextTest {

    @Test
    public void speedLimitCellsHoldTheirWrappedLabelsInPlace() {
        for (int lang : new int[]{Constants.ENG_LANG, Constants.MAL_LANG}) {
            LearnersApplication.getLPApp().setlang(lang);
            SpeedLimitActivity activity = Robolectric.buildActivity(SpeedLimitActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.table)).getChildAt(0)).getChildAt(0);
            int wrapped = 0;
            for (int r = 0; r < grid.getChildCount(); r++) {
                ViewGroup line = (ViewGroup) grid.getChildAt(r);
                for (int c = 0; c < line.getChildCount(); c++) {
                    TextView cell = (TextView) line.getChildAt(c);
                    // Failure messages carry the language and the cell text, so they name the cell
                    // that broke.
                    String where = lang + " " + cell.getText();
                    assertEquals(where, 0, cell.getTop());
                    // The laid-out text height plus top and bottom padding must fit within the
                    // cell, so no wrapped line is cut off.
                    assertTrue(where, cell.getLayout().getHeight() + cell.getPaddingTop() + cell.getPaddingBottom() <= cell.getHeight());
                    if (cell.getLineCount() >= 3) wrapped++;
                }
            }
            // At least one label per language must wrap to three or more lines, so the checks
            // above really cover wrapped text.
            assertTrue(wrapped > 0);
        }
    }

    @Test
    public void tipsShowTheToggleOnlyWhenLongerThanThreeLines() {
        DrivingTipsActivity activity = Robolectric.buildActivity(DrivingTipsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        // Waits for more than three rows so that the loop's positions 0 to 3 have holders.
        AppTestSupport.idleUntil(() -> rv.getChildCount() > 3);
        // toggles[0] counts tips without a toggle and toggles[1] tips with one.
        int[] toggles = new int[2];
        for (int p = 0; p < 4; p++) {
            ViewGroup expandable = rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.expand_text_view);
            TextView body = (TextView) expandable.getChildAt(0);
            View toggle = expandable.getChildAt(1);
            // Three lines is the threshold: more shows the toggle, three or fewer hides it.
            boolean longer = body.getLineCount() > 3;
            assertEquals(longer ? View.VISIBLE : View.GONE, toggle.getVisibility());
            toggles[longer ? 1 : 0]++;
            if (longer) {
                toggle.performClick();
                // Measures the list again at its current size, exactly, before the expanded state
                // is read.
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                // Once expanded, the body has no line limit and the toggle reads read-less.
                assertEquals(Integer.MAX_VALUE, body.getMaxLines());
                assertEquals(activity.getString(R.string.read_less), ((TextView) toggle).getText().toString());
            }
        }
        // Tip 4 fits in three lines; tips 1 to 3 do not.
        assertEquals(1, toggles[0]);
        assertEquals(3, toggles[1]);
    }
}
