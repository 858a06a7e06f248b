/*
 * Runs the home screen: a swipeable slide show with one dot per page, an auto-advance timer, and
 * buttons that open other screens through goToTarget or show a settings dialog. onPageSelected
 * keeps mCurrentPosition and the dots in step with the pager, and the timer task reads that
 * position to choose the next page. The timer starts in onCreate and is cancelled in onDestroy.
 * When a dialog reports dismissal to this activity, the activity is recreated half a second later.
 */
package com.alnevia.android.learners.activities;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.adapters.ViewPagerSignsAdapter;
import com.alnevia.android.learners.fragments.SettingsFragment;
import com.alnevia.android.learners.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mSlideShowViewPager;
    private LinearLayout mPagerIndicatorLayout;
    /**
     * One indicator per adapter page; dotsCount is the array's length, and setUiPageViewController
     * fills both.
     */
    private ImageView[] dots;
    private int dotsCount;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Index of the page last selected; animateAndSlideShow writes it and the timer's posted
     * runnable reads it on the main thread.
     */
    private int mCurrentPosition = 0;
    private ViewPagerSignsAdapter mAdapter;
    public static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private Button takeTestB, signalsB, signsB, trackB, settingsB, quesBankB, rateUsB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity.setContentView, so the toolbar and drawer exist before
        // initViews looks up views.
        setContentView(R.layout.activity_home);
        initViews();
        mAdapter = new ViewPagerSignsAdapter(this);
        // The adapter must be set before setUiPageViewController, which sizes the dots from
        // mAdapter.getCount().
        mSlideShowViewPager.setAdapter(mAdapter);
        mSlideShowViewPager.setCurrentItem(0, true);
        mSlideShowViewPager.addOnPageChangeListener(this);
        setUiPageViewController();
        startTimer();
        // Stores true under PREF_USER_LEARNED_DRAWER each time this screen is created.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Makes the toolbar background transparent; the check skips this when no toolbar is
            // found.
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        mSlideShowViewPager = (ViewPager) findViewById(R.id.pager_introduction);
        mPagerIndicatorLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        takeTestB = (Button) findViewById(R.id.b_take_test);
        signalsB = (Button) findViewById(R.id.b_signals);
        signsB = (Button) findViewById(R.id.b_signs);
        trackB = (Button) findViewById(R.id.b_track);
        settingsB = (Button) findViewById(R.id.b_settings);
        quesBankB = (Button) findViewById(R.id.b_questions);
        rateUsB = (Button) findViewById(R.id.b_rate_us);
        takeTestB.setOnClickListener(this);
        signalsB.setOnClickListener(this);
        signsB.setOnClickListener(this);
        trackB.setOnClickListener(this);
        settingsB.setOnClickListener(this);
        quesBankB.setOnClickListener(this);
        rateUsB.setOnClickListener(this);
    }

    /**
     * Resets every dot, then marks the selected one. For example, selecting page 2 of 4 leaves
     * dots 0, 1 and 3 unselected, marks dot 2 and sets mCurrentPosition to 2.
     */
    private void animateAndSlideShow(int position) {
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
        mCurrentPosition = position;
    }

    /**
     * Builds the dots with 4 px side margins and highlights dot 0 to match the pager's starting
     * item. It assumes at least one page, since dots[0] is read directly.
     */
    private void setUiPageViewController() {
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            mPagerIndicatorLayout.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
    }

    private void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // The first tick comes after 5000 ms and then every 5000 ms; each tick only posts work to
        // the handler.
        timer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Cancelling stops further ticks, but a runnable already posted to the handler can still run
     * once.
     */
    private void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initializeTimerTask() {
        // The Handler binds to the thread that calls this, the main thread by way of onCreate, so
        // pager changes happen there rather than on the Timer thread.
        final Handler handler = new Handler();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Advance the slide show on the UI thread, wrapping after the last page
                handler.post(new Runnable() {
                    public void run() {
                        // Example: starting on page 0, ticks move the pager to 1, 2 and 3, and the
                        // fourth tick finds 3 and returns to 0. onPageSelected then records each
                        // new index.
                        if (mCurrentPosition == 3) {
                            mCurrentPosition = 0;
                            mSlideShowViewPager.setCurrentItem(mCurrentPosition);
                        } else {
                            mSlideShowViewPager.setCurrentItem(mCurrentPosition + 1);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        animateAndSlideShow(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from scheduling pager changes after the activity is
        // destroyed.
        stoptimertask();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each target screen opens through goToTarget, which also finishes this activity; the
        // track button only shows a toast, and settings opens a dialog.
        Context curContext = v.getContext();
        switch (v.getId()) {
            case R.id.b_take_test:
                goToTarget(curContext, TakeTestActivity.class);
                break;
            case R.id.b_signals:
                goToTarget(curContext, SignalsActivity.class);
                break;
            case R.id.b_signs:
                goToTarget(curContext, SignsActivity.class);
                break;
            case R.id.b_track:
                Toast.makeText(this, "Coming Soon", Toast.LENGTH_LONG).show();
                break;
            case R.id.b_settings:
                showSettingsDialog();
                break;
            case R.id.b_questions:
                goToTarget(curContext, QBankActivity.class);
                break;
            case R.id.b_rate_us:
                Utility.openPlayStore(this, getPackageName());
                break;
            default:
                break;
        }
    }

    private void showSettingsDialog() {
        // Uses the framework fragment manager, with the change_language string as the dialog tag.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        DialogFragment dialogFragment = SettingsFragment.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogFragmentTheme);
        dialogFragment.show(fragmentTransaction, getResources().getString(R.string.change_language));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The 500 ms delay puts recreate after the dismissal completes. recreate builds a new
        // instance, whose BaseActivity constructor runs the locale setup again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.recreate();
            }
        }, 500);
    }
}
