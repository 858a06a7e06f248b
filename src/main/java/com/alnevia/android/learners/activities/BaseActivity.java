/*
 * Gives any subclass a shared frame: a drawer layout with a toolbar around the subclass's own
 * layout, and a back press that closes the drawer or asks before exiting. Drawer and button
 * navigation start the next activity and finish the current one. The application object holds the
 * selected drawer position; goTo checks it and goToTarget overwrites it, so reselecting the
 * current item does nothing. The base context is wrapped by Calligraphy, and the locale is
 * configured at construction.
 */
package com.alnevia.android.learners.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.adapters.NavigationDrawerArrayAdapter;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.fragments.NavigationDrawerFragment;
import com.alnevia.android.learners.models.DrawerItemModel;
import com.alnevia.android.learners.utils.LocaleUtils;
import com.alnevia.android.learners.utils.ViewUtil;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Stays null until setContentView(int) runs, which is why the back and home handlers test it
     * first.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment = null;

    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Runs at construction, before attachBaseContext and onCreate, so the locale setup comes
     * before any resource lookup by the activity.
     */
    public BaseActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this as usual and get the drawer and toolbar. The base layout must provide
     * content_frame, toolbar, drawer_layout and the home_navigation_drawer fragment, because each
     * is used here without a null check.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Wrap the given layout inside the drawer base layout
        DrawerLayout fullLayout = (DrawerLayout) getLayoutInflater()
                .inflate(R.layout.activity_base, null);
        FrameLayout frameLayout = (FrameLayout) fullLayout.findViewById(R.id.content_frame);
        getLayoutInflater().inflate(layoutResID, frameLayout, true);
        super.setContentView(fullLayout);

        // These lookups follow super.setContentView because findViewById searches the content that
        // call just set.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.home_navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.home_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    /**
     * With the drawer open, a press only closes it. Otherwise a confirm dialog appears: its exit
     * button finishes the activity, and its cancel button has no listener.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            ViewUtil.showAlertDialog(this, null, LocaleUtils.getLocaleStringResource(R.string.exit_message, this), LocaleUtils.getLocaleStringResource(R.string.exit, this),
                    exitListener, LocaleUtils.getLocaleStringResource(R.string.cancel, this), null);
        }
    }

    /**
     * Same two-step rule as back: an open drawer is closed first, and only a call made with it
     * closed navigates home.
     */
    public void moveToHomeActivity(Context context) {
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            goToTarget(context, HomeActivity.class);
        }
    }

    /**
     * Ignores a null view, position -1 and items without a class name; the name is resolved
     * reflectively in goTo.
     */
    @Override
    public void onNavigationDrawerItemSelected(View view, List<DrawerItemModel> dataItem, int position, NavigationDrawerArrayAdapter navigationDrawerArrayAdapter) {
        if (view != null && position != -1) {
            DrawerItemModel drawerItemModel = dataItem.get(position);
            if (drawerItemModel.getClassName() != null) {
                goTo(view.getContext(), drawerItemModel.getClassName(), position);
            }
        }
    }

    /**
     * Resolves targetClass by fully qualified name; if no class is found, the trace is printed and
     * nothing happens. The activity starts only when position differs from the stored selection.
     * For example, with 2 stored, choosing 2 does nothing, while choosing 3 stores 3, starts the
     * target and finishes this activity.
     */
    private void goTo(Context currentContext, String targetClass, int position) {
        Class target = null;
        try {
            target = Class.forName(targetClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (target != null) {
            if (((LearnersApplication) getApplication()).getSelectedPosition() != position) {
                ((LearnersApplication) getApplication()).setSelectedPosition(position);
                Intent intent = new Intent(currentContext, target);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }
        }
    }

    /**
     * Stores 20 as the selected position, so goTo treats any drawer position other than 20 as new.
     * HomeActivity gets the enter/leave animation; every other target gets the right-slide one.
     */
    protected void goToTarget(Context currentContext, Class target) {
        ((LearnersApplication) getApplication()).setSelectedPosition(20);
        Intent intent = new Intent(currentContext, target);
        startActivity(intent);
        if (target.equals(HomeActivity.class)) {
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
