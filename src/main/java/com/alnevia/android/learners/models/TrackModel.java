package com.alnevia.android.learners.models;

import com.google.android.gms.maps.model.Marker;

/**
 * A place listed by TrackAdapter, with its marker on the map.
 */
public class TrackModel {

    private String mName;
    private String mAddress;
    private Marker mMarker;

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public Marker getMarker() {
        return mMarker;
    }
}
