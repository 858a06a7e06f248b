/*
 * Builds a ListView of nine fixed entries, each pairing a label and an icon with the class name of
 * the activity it leads to, and passes each click to the host activity. The host must implement
 * NavigationDrawerCallbacks. The host must also call setUp once the layout exists, to bind the
 * DrawerLayout and the action-bar toggle. Until then, closeDrawer does nothing, isDrawerOpen
 * returns false, and menu taps go straight to super.
 */
package com.alnevia.android.learners.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.activities.ActActivity;
import com.alnevia.android.learners.activities.DrivingTipsActivity;
import com.alnevia.android.learners.activities.HomeActivity;
import com.alnevia.android.learners.activities.PracticeActivity;
import com.alnevia.android.learners.activities.QBankActivity;
import com.alnevia.android.learners.activities.SignalsActivity;
import com.alnevia.android.learners.activities.SignsActivity;
import com.alnevia.android.learners.activities.SpeedLimitActivity;
import com.alnevia.android.learners.activities.TakeTestActivity;
import com.alnevia.android.learners.adapters.NavigationDrawerArrayAdapter;
import com.alnevia.android.learners.models.DrawerItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: one entry per screen. A pick closes the drawer and is handed to the
 * activity's onNavigationDrawerItemSelected. The drawer opens itself on every screen until
 * Home sets HomeActivity.PREF_USER_LEARNED_DRAWER.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * The host receives the clicked row's view, the whole item list, the position and the adapter,
     * so it can read the chosen item's class name and update the list.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(View view, List<DrawerItemModel> dataItem, int position,
                                            NavigationDrawerArrayAdapter navigationDrawerArrayAdapter);
    }

    /**
     * Set only between onAttach and onDetach; the click handler checks it for null.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's own view, found by id in setUp. openDrawer and closeDrawer use it to choose
     * which drawer to move.
     */
    private View mFragmentContainerView;
    private List<DrawerItemModel> mDrawerItems;
    private NavigationDrawerArrayAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes this cast throw ClassCastException as
        // soon as the fragment attaches.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected is called, which lets the toggle handle taps on the
        // home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The items are rebuilt each time the view is created, so the labels come from the
        // resources in effect at that moment.
        mDrawerItems = getDrawerItems();
        mAdapter = new NavigationDrawerArrayAdapter(getActivity(), mDrawerItems);
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first, and the host is told only while the fragment is
                // attached.
                closeDrawer();
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(view, mDrawerItems, position, mAdapter);
                }
            }
        });
        return listView;
    }

    /**
     * Insertion order is the click position: position 0 opens Home, and position 8 opens the
     * speed-limit screen.
     */
    private List<DrawerItemModel> getDrawerItems() {
        List<DrawerItemModel> items = new ArrayList<>();
        items.add(item(R.string.home, R.drawable.ic_drawer_home, HomeActivity.class));
        items.add(item(R.string.take_test, R.drawable.ic_drawer_take_test, TakeTestActivity.class));
        items.add(item(R.string.practice_test, R.drawable.ic_drawer_practice, PracticeActivity.class));
        items.add(item(R.string.question_bank, R.drawable.ic_drawer_question_bank, QBankActivity.class));
        items.add(item(R.string.signs, R.drawable.ic_drawer_signs, SignsActivity.class));
        items.add(item(R.string.signals, R.drawable.ic_drawer_signals, SignalsActivity.class));
        items.add(item(R.string.title_activity_driving_tips, R.drawable.ic_drawer_tips, DrivingTipsActivity.class));
        items.add(item(R.string.vehicle_act, R.drawable.ic_drawer_act, ActActivity.class));
        items.add(item(R.string.title_activity_speed_limit, R.drawable.ic_drawer_speed, SpeedLimitActivity.class));
        return items;
    }

    private DrawerItemModel item(int nameResId, int iconResId, Class target) {
        // The sub name is always null here, and the target is stored as its fully qualified class
        // name rather than as the Class object.
        return new DrawerItemModel(getString(nameResId), null, iconResId, target.getName());
    }

    /**
     * Joins the drawer to the activity's action bar, and opens it until the user has learned it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId must be the drawer container in the activity's layout; otherwise openDrawer
        // and closeDrawer get a null view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Sets the indicator to match whether the drawer is currently open.
        mDrawerToggle.syncState();
        // The flag is written elsewhere. Until it is true, this defaults to false and the drawer
        // opens on every screen that calls setUp.
        boolean userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(HomeActivity.PREF_USER_LEARNED_DRAWER, false);
        if (!userLearnedDrawer) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied a layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps to open or close the drawer. Other items, or any
        // tap before setUp, fall through to super.
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }
}
