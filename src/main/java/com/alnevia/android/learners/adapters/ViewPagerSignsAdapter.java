/*
 * Each page is a new ImageView that Picasso fills with a PNG from the app's assets, picked from
 * SIGNS by the page's position. The view itself is returned as the page's key object, so the pager
 * matches pages by identity and removes that same view when it destroys the page.
 */
package com.alnevia.android.learners.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The home slide show: four sign images from the bundled assets, one per page.
 */
public class ViewPagerSignsAdapter extends PagerAdapter {

    /**
     * Array order is page order, and getCount follows its length, so adding a name adds a page as
     * long as a PNG with that name exists in assets.
     */
    private static final String[] SIGNS = {"sign_stop", "sign_give_way", "sign_no_entry", "sign_school_ahead"};

    private final Context mContext;

    public ViewPagerSignsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return SIGNS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the view itself, so comparing references
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(mContext).load("file:///android_asset/" + SIGNS[position] + ".png").into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the ImageView that was added in instantiateItem, so it can be cast and
        // removed directly.
        container.removeView((View) object);
    }
}
