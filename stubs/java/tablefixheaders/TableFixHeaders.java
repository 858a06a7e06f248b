/*
 * Stand-in for the TableFixHeaders library view, which no registry here serves: a grid of the
 * adapter's cell views, the header row (-1) and header column (-1) included, that scrolls
 * vertically and horizontally when it is larger than the screen.
 */
package tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import tablefixheaders.adapters.SampleTableAdapter;

public class TableFixHeaders extends ScrollView {

    private final LinearLayout mGrid;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        mGrid = new LinearLayout(context);
        mGrid.setOrientation(LinearLayout.VERTICAL);
        horizontalScrollView.addView(mGrid);
        addView(horizontalScrollView);
    }

    public void setAdapter(SampleTableAdapter adapter) {
        mGrid.removeAllViews();
        for (int row = -1; row < adapter.getRowCount(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            // Cells keep their own top, so a label that wraps does not shift its cell.
            line.setBaselineAligned(false);
            for (int column = -1; column < adapter.getColumnCount(); column++) {
                line.addView(adapter.getView(row, column, line),
                        new LinearLayout.LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
            }
            mGrid.addView(line);
        }
    }
}
