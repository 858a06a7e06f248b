/*
 * Shows a fixed speed-limit table, one column per vehicle kind and one row per road kind, in a
 * TableFixHeaders view with frozen header row and column. onCreate records the screen name, sets
 * up the toolbar, shows an interstitial ad and attaches MyAdapter. MyAdapter keeps each vehicle as
 * an array whose index 0 is its localized name and whose indices 1..7 hold limits in the same
 * order as headers 1..7. The table's header index -1 maps to array index 0. Back, from the toolbar
 * or the device, returns to HomeActivity.
 */
package com.alnevia.android.learners.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.utils.LocaleUtils;
import com.alnevia.android.learners.utils.Utility;

import tablefixheaders.TableFixHeaders;
import tablefixheaders.adapters.SampleTableAdapter;

public class SpeedLimitActivity extends AppCompatActivity {

    private final String SCREEN = "Speed";
    private LearnersApplication mLearnersApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table);

        mLearnersApplication = (LearnersApplication) getApplication();
        mLearnersApplication.setScreen(SCREEN);

        setUpToolbar();

        Utility.showInterstitialAd(this);


        TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);
        tableFixHeaders.setAdapter(new MyAdapter(this));
    }

    /**
     * Cells are addressed by row and column, where -1 means the frozen header row or column. Each
     * vehicle array is read down its length to fill one column.
     */
    public class MyAdapter extends SampleTableAdapter {


        /**
         * Index 0 labels the corner cell (row -1, column -1). Indices 1..7 label the seven
         * road-kind rows in the header column.
         */
        private final String[] headers = {LocaleUtils.getLocaleStringResource(R.string.vehicles, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.educational_institutions, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.ghat_roads, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.municipality, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.national_highway, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.state_highway, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.four_lane, SpeedLimitActivity.this)
                , LocaleUtils.getLocaleStringResource(R.string.other_places, SpeedLimitActivity.this)};

        /**
         * Index 0 is the vehicle name shown in the header row. The rest follow the headers order,
         * so cars gives 30 near educational institutions, 85 on national highways and 90 on
         * four-lane roads.
         */
        private final String[] cars = {LocaleUtils.getLocaleStringResource(R.string.motor_car, SpeedLimitActivity.this), "30", "45", "50", "85", "80", "90", "70"};
        private final String[] cycles = {LocaleUtils.getLocaleStringResource(R.string.motor_cycle, SpeedLimitActivity.this), "30", "45", "50", "60", "50", "70", "50"};
        private final String[] autos = {LocaleUtils.getLocaleStringResource(R.string.auto, SpeedLimitActivity.this), "30", "35", "30", "50", "50", "50", "40"};
        private final String[] lightMotors = {LocaleUtils.getLocaleStringResource(R.string.light_motor, SpeedLimitActivity.this), "30", "45", "50", "65", "65", "70", "60"};
        private final String[] mediumPass = {LocaleUtils.getLocaleStringResource(R.string.medium_heavy_passenger, SpeedLimitActivity.this), "30", "40", "40", "65", "65", "70", "60"};
        private final String[] mediumGoods = {LocaleUtils.getLocaleStringResource(R.string.medium_heavy_goods, SpeedLimitActivity.this), "30", "40", "40", "65", "65", "70", "60"};

        private final int width;
        private int height;

        public MyAdapter(Context context) {
            super(context);
            Resources resources = context.getResources();
            width = resources.getDimensionPixelSize(R.dimen.table_width);
            height = resources.getDimensionPixelSize(R.dimen.table_height);
        }

        @Override
        public int getRowCount() {
            // Seven data rows, matching indices 1..7 of every array.
            return 7;
        }

        @Override
        public int getColumnCount() {
            // Six data columns, one for each vehicle array from cars to mediumGoods.
            return 6;
        }

        @Override
        public int getWidth(int column) {
            return width;
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public String getCellString(int row, int column) {
            return getText(row, column);
        }

        private String getText(int row, int column) {

            String returnText = null;
            // A column outside -1..5 matches no case and returns null.
            switch (column) {
                case -1:
                    // row + 1 shifts the header row -1 to index 0, and data rows 0..6 to indices
                    // 1..7. Row 6 in column 3 gives lightMotors[7], which is "60". Rows 7 and
                    // above get the text "row" plus the number.
                    returnText = (row < 7) ? (getItem(headers, row + 1)) : ("row" + row);
                    break;
                case 0:
                    returnText = (row < 7) ? (getItem(cars, row + 1)) : ("row" + row);
                    break;
                case 1:
                    returnText = (row < 7) ? (getItem(cycles, row + 1)) : ("row" + row);
                    break;
                case 2:
                    returnText = (row < 7) ? (getItem(autos, row + 1)) : ("row" + row);
                    break;
                case 3:
                    returnText = (row < 7) ? (getItem(lightMotors, row + 1)) : ("row" + row);
                    break;
                case 4:
                    returnText = (row < 7) ? (getItem(mediumPass, row + 1)) : ("row" + row);
                    break;
                case 5:
                    returnText = (row < 7) ? (getItem(mediumGoods, row + 1)) : ("row" + row);
                    break;
            }
            return returnText;

        }

        /**
         * The row passed in is already shifted by one, so it indexes the array directly.
         */
        private String getItem(String[] items, int row) {
            return items[row];
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            // Only the header row (row -1) uses the header layout. Column -1 cells below it use
            // the normal item layout. getItemViewType returns only 0 or 1, so the default branch
            // is never reached from this adapter's own values.
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return layoutResource;
        }

        @Override
        public int getItemViewType(int row, int column) {
            return row < 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, matching the 0 and 1 that getItemViewType returns.
            return 2;
        }

    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(LocaleUtils.getLocaleStringResource(R.string.title_activity_speed_limit, this));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Logs a "Back" action under this screen's name before leaving.
        mLearnersApplication.setAction("Back", SCREEN);
        moveToHomeActivity();
    }

    /**
     * Opens HomeActivity with the custom transition, resets the selected position to 0 and
     * finishes this activity so it is not left on the back stack.
     */
    private void moveToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        ((LearnersApplication) getApplication()).setSelectedPosition(0);
        finish();
    }
}
