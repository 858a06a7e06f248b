/*
 * Lists tracks as name-and-address rows beside a GoogleMap; tapping a row logs the tap, opens that
 * track's marker info window and moves the camera to the marker. Rows reuse the answers_lv_layout
 * with its number view hidden. The map can be swapped with setGoogleMap, and taps use whichever
 * map is set when they happen.
 */
package com.alnevia.android.learners.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.models.TrackModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.ContactViewHolder> {

    private final String SCREEN = "Track";
    private List<TrackModel> trackList;
    private GoogleMap googleMap;

    public TrackAdapter(List<TrackModel> trackList, GoogleMap googleMap) {
        this.trackList = trackList;
        this.googleMap = googleMap;
    }

    @Override
    public int getItemCount() {
        // Yields 0 for a null or empty list, so the view is simply empty instead of failing.
        return trackList != null && trackList.size() > 0 ? trackList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, final int position) {
        // The shared layout's number column has no use for tracks.
        contactViewHolder.numTV.setVisibility(View.GONE);
        setTrackToTextView(trackList.get(position), contactViewHolder);
        // The listener captures the position from bind time and reads the element at that index
        // when tapped.
        contactViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearnersApplication.getLPApp().setAction("School_Click", SCREEN);
                trackList.get(position).getMarker().showInfoWindow();
                // Zoom is fixed at 12.0; the camera animates to the marker's position at the
                // moment of the click.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(trackList.get(position).getMarker().getPosition(), 12.0f));
            }
        });
    }

    /**
     * The name fills tv_ques and the address fills tv_ans, the layout's question and answer
     * fields.
     */
    private void setTrackToTextView(TrackModel trackItem, ContactViewHolder holder) {
        holder.name.setText(trackItem.getName());
        holder.address.setText(trackItem.getAddress());
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.answers_lv_layout, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView numTV;
        LinearLayout layout;

        public ContactViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_ques);
            address = (TextView) v.findViewById(R.id.tv_ans);
            numTV = (TextView) v.findViewById(R.id.num_tv);
            layout = (LinearLayout) v.findViewById(R.id.layout);
        }
    }

    /**
     * Existing rows' listeners read this field when clicked, so the new map also takes effect for
     * rows already bound.
     */
    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

}
