/*
 * Lists question bank rows from the Room database in a RecyclerView, ten at a time. onCreate shows
 * a progress dialog and builds the adapter over the shared list baseQBankRoomModels. It then
 * starts callQuestionBankTask, whose background AsyncJob reads the first page; its finish appends
 * the rows, advances limitForQBank and dismisses the dialog. Later pages come through the
 * adapter's load-more callback, which shows a null placeholder for a second, removes it and runs
 * goToNextPage. Back, from the toolbar or the device, logs the action and returns to HomeActivity.
 */
package com.alnevia.android.learners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.adapters.QuestionBankAdapter;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.database.DataManager;
import com.alnevia.android.learners.database.async.runner.AsyncJob;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.qbank.QBankDatabase;
import com.alnevia.android.learners.qbank.QBankRoomModel;
import com.alnevia.android.learners.utils.LocaleUtils;
import com.alnevia.android.learners.utils.Utility;
import com.alnevia.android.learners.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class QBankActivity extends AppCompatActivity {
    private final String SCREEN = "QBank";
    private LearnersApplication mLearnersApplication;
    private QuestionBankAdapter qBankAdapter = null;
    private LinearLayoutManager mLinearLayoutManager = null;
    private RecyclerView mRecyclerView;
    /**
     * Read once in onCreate and passed to the adapter; it is not checked again while the screen is
     * open.
     */
    private boolean mHasInternet = false;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Offset for the next page, advanced by 10 after each load. BETWEEN takes both ends, so the
     * pages query ids 1..10, then 11..20, then 21..30.
     */
    private int limitForQBank = 0;
    /**
     * The adapter holds this same list. Rows are read in AsyncJob.run() and appended to it in
     * finish(), on the main thread, just before the adapter is notified. The load-more path
     * briefly puts a null entry at the end.
     */
    List<BaseQBankRoomModel> baseQBankRoomModels = new ArrayList<BaseQBankRoomModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);

        mLearnersApplication = (LearnersApplication) getApplication();
        mLearnersApplication.setScreen(SCREEN);

        setUpToolbar();

        // The first page's finish closes this dialog. That happens even when the table is empty,
        // because finish runs with an empty list.
        ViewUtil.showProgressDialog(QBankActivity.this);

        mHasInternet = Utility.hasInternetAccess(this);

        mRecyclerView = findViewById(R.id.main_recyclerview);

        // This must run before callQuestionBankTask, since both finish methods call qBankAdapter,
        // which is null until setupRecyclerView creates it.
        setupRecyclerView();

        callQuestionBankTask();
    }

    private void setUpToolbar() {
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setTitle(LocaleUtils.getLocaleStringResource(R.string.question_bank, this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

    /**
     * Loads the next page for the load-more path. It matches callQuestionBankTask except that
     * finish also calls setLoaded on the adapter.
     */
    private void goToNextPage() {

        AsyncJob asyncAction = new AsyncJob() {
            // An empty list is the default, so nothing is added when the table for the current
            // language has no rows. The rows reach the adapter's list in finish, on the main thread.
            private List<QBankRoomModel> qBankRoomModelsN = new ArrayList<>();

            @Override
            public void run() {
                QBankDatabase qBankDatabase = LearnersApplication.getLPApp().getqBankDatabase();
                // English reads the getAll/getQuesForBank queries. Any other value reads the
                // Mal variants.
                if (LearnersApplication.getLPApp().getlang() == Constants.ENG_LANG) {
                    if (qBankDatabase.qBankDao().getAll().size() > 0) {
                        // The arguments are the first and last id of the page.
                        qBankRoomModelsN = qBankDatabase.qBankDao().getQuesForBank(limitForQBank + 1, limitForQBank + 10);
                    }
                } else {
                    if (qBankDatabase.qBankDao().getAllMal().size() > 0) {
                        qBankRoomModelsN = qBankDatabase.qBankDao().getMalQuesForBank(limitForQBank + 1, limitForQBank + 10);
                    }
                }
            }

            @Override
            public void finish() {
                baseQBankRoomModels.addAll(qBankRoomModelsN);
                // The offset moves by 10 even when the page held fewer rows or none, so the next
                // page always starts at the next block of ids.
                limitForQBank = limitForQBank + 10;
                qBankAdapter.setLoaded();
                qBankAdapter.notifyDataSetChanged();
                ViewUtil.dismissProgressDialog();
            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncAction);

    }

    private void setupRecyclerView() {


        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        qBankAdapter = new QuestionBankAdapter(QBankActivity.this, mRecyclerView, baseQBankRoomModels, mHasInternet);
        mRecyclerView.setAdapter(qBankAdapter);

        qBankAdapter.setOnLoadMoreListener(new QuestionBankAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Paging stops once the list holds more than 60 entries. With full pages the first
                // load gives 10, and load-more fires at sizes 10, 20, 30, 40, 50 and 60, so at
                // most 70 rows (ids 1..70) are shown. A short page keeps the size lower, so
                // loading goes on.
                if (baseQBankRoomModels.size() <= 60) {
                    // null placeholder item while the next page loads
                    baseQBankRoomModels.add(null);
                    // The placeholder sits at index size - 1. With 10 rows loaded, it is inserted
                    // at position 10.
                    qBankAdapter.notifyItemInserted(baseQBankRoomModels.size() - 1);


                    Handler handler = new Handler();
                    // The 1000 ms delay keeps the null row on screen for a second before the real
                    // query starts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //   remove placeholder item
                            baseQBankRoomModels.remove(baseQBankRoomModels.size() - 1);
                            // After the removal, size() equals the index the placeholder had. With
                            // 10 rows, the placeholder at index 10 is removed and position 10 is
                            // notified.
                            qBankAdapter.notifyItemRemoved(baseQBankRoomModels.size());
                            // The placeholder is gone before the query starts, so finish appends
                            // the new rows directly after the real rows and never after a null
                            // entry.
                            goToNextPage();
                        }
                    }, 1000);
                }
            }
        });
    }


    /**
     * Loads the first page. limitForQBank is still 0 here, so the query asks for ids 1..10.
     */
    private void callQuestionBankTask() {


        AsyncJob asyncAction = new AsyncJob() {
            private List<QBankRoomModel> qBankRoomModelsN = new ArrayList<>();

            @Override
            public void run() {
                QBankDatabase qBankDatabase = LearnersApplication.getLPApp().getqBankDatabase();
                if (LearnersApplication.getLPApp().getlang() == Constants.ENG_LANG) {
                    if (qBankDatabase.qBankDao().getAll().size() > 0) {
                        qBankRoomModelsN = qBankDatabase.qBankDao().getQuesForBank(limitForQBank + 1, limitForQBank + 10);
                    }
                } else {
                    if (qBankDatabase.qBankDao().getAllMal().size() > 0) {
                        qBankRoomModelsN = qBankDatabase.qBankDao().getMalQuesForBank(limitForQBank + 1, limitForQBank + 10);
                    }
                }
            }

            @Override
            public void finish() {
                baseQBankRoomModels.addAll(qBankRoomModelsN);
                limitForQBank = limitForQBank + 10;
                // setLoaded is not called here, unlike in goToNextPage's finish.
                qBankAdapter.notifyDataSetChanged();
                ViewUtil.dismissProgressDialog();
            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncAction);
    }

    @Override
    public void onBackPressed() {
        // Logs a "Back" action under this screen's name before leaving.
        mLearnersApplication.setAction("Back", SCREEN);
        moveToHomeActivity();
    }

    /**
     * Opens HomeActivity and finishes this activity, so this screen is removed from the back
     * stack. The selected position is reset to 0. overridePendingTransition comes right after
     * startActivity so the transition uses the custom animations.
     */
    private void moveToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        ((LearnersApplication) getApplication()).setSelectedPosition(0);
        finish();
    }
}
