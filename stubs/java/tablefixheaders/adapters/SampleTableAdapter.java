/*
 * Stand-in for the TableFixHeaders library's adapter (see TableFixHeaders): each cell inflates
 * getLayoutResource and shows getCellString in its android.R.id.text1.
 */
package tablefixheaders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class SampleTableAdapter {

    private final LayoutInflater mInflater;

    public SampleTableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int row, int column, ViewGroup parent) {
        // Inflates a new view on every call, whereas the library's adapter receives a convertView
        // that it may reuse instead of inflating.
        View view = mInflater.inflate(getLayoutResource(row, column), parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getCellString(row, column));
        return view;
    }

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
