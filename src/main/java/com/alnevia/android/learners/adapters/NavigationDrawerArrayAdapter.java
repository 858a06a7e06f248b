/*
 * Binds a list of drawer entries to rows of icon, title and optional subtitle for a ListView
 * navigation drawer. getView inflates a row only when none is offered for reuse, caches its child
 * views in a ViewHolder stored as the row's tag, and then sets every view from the entry at that
 * position.
 */
package com.alnevia.android.learners.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.models.DrawerItemModel;

import java.util.List;

public class NavigationDrawerArrayAdapter extends ArrayAdapter<DrawerItemModel> {

    private final Context mContext;
    private final List<DrawerItemModel> mValues;

    public NavigationDrawerArrayAdapter(Context context, List<DrawerItemModel> values) {
        super(context, R.layout.item_home_navigation_drawer, values);
        this.mContext = context;
        this.mValues = values;
    }

    /**
     * Each position is its own view type, so a row offered for reuse was built for that same
     * position; with five entries there are five types and position 3 has type 3. Types stay below
     * the count because position is always less than getCount.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;
        // The tag set on first inflation lets a reused row hand back its holder without new
        // findViewById calls.
        if (rowView == null) {
            // new layout instance
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_home_navigation_drawer, parent, false);

            // new ViewHolder instance
            holder = new ViewHolder(rowView);

            // ViewHolder into layout object
            rowView.setTag(holder);
        } else {
            // rowView is NOT null
            holder = (ViewHolder) rowView.getTag();
        }

        holder.iconImageView.setImageResource(mValues.get(position).getImgResID());
        holder.iconImageView.setVisibility(View.VISIBLE);
        holder.titleTextView.setVisibility(View.VISIBLE);
        holder.titleTextView.setText(mValues.get(position).getItemName());

        // Visibility is set in both branches, so a null subtitle collapses its space instead of
        // leaving an empty line.
        if (mValues.get(position).getItemSubName() != null) {
            holder.subTitleTv.setText(mValues.get(position).getItemSubName());
            holder.subTitleTv.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleTv.setVisibility(View.GONE);
        }

        return rowView;
    }

    // ViewHolder Class
    //
    // Caches the child views of a drawer row.
    //
    private static class ViewHolder {

        private TextView subTitleTv;
        private TextView titleTextView;
        private ImageView iconImageView;

        ViewHolder(View rowView) {
            subTitleTv = (TextView) rowView.findViewById(R.id.sub_label_tv);
            titleTextView = (TextView) rowView.findViewById(R.id.label_textview);
            iconImageView = (ImageView) rowView.findViewById(R.id.icon_imageview);

        }
    }
}
