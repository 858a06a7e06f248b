/*
 * Runs a practice quiz over the question bank: ids are shuffled in an AsyncJob, then each accepted
 * Next press loads one question by id through another job and shows it with its options. Tapping
 * an option colours it green if correct; otherwise it turns red and the correct option turns
 * green. The list then stays locked until Next. The language stored in LearnersApplication picks
 * the English or Mal table for both counting and lookup. Back, from the key or the toolbar arrow,
 * returns to HomeActivity.
 */
package com.alnevia.android.learners.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.database.DataManager;
import com.alnevia.android.learners.database.async.runner.AsyncJob;
import com.alnevia.android.learners.qbank.QBankDatabase;
import com.alnevia.android.learners.qbank.QBankRoomModel;
import com.alnevia.android.learners.utils.LocaleUtils;
import com.alnevia.android.learners.utils.Utility;
import com.alnevia.android.learners.utils.ViewUtil;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PracticeActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout container1;
    private TextView quesNum, questionTV;
    private ImageView qImage;
    private ListView mAnswerList;
    /**
     * Set in an AsyncJob's run, then read by its finish, the click listener and
     * getCorrectPosition.
     */
    private QBankRoomModel currentQ;
    private QBankDatabase qBankDatabase;
    private final String SCREEN = "Practice";
    private LearnersApplication mLearnersApplication;
    /**
     * 1-based position within list; list.get(quesNo - 1) gives the id shown, and the label
     * displays this number.
     */
    private int quesNo = 1;
    /**
     * Shuffled ids 1..n, as Room generates them. For example, with n = 4, [3, 1, 4, 2] shows id 3
     * first.
     */
    List<Integer> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_test);
        // The progress dialog stays up until the first question's job finishes and dismisses it.
        ViewUtil.showProgressDialog(this);
        mLearnersApplication = (LearnersApplication) getApplication();
        mLearnersApplication.setScreen(SCREEN);
        setUpToolbar();
        initViews();
        mAnswerList.setOnItemClickListener(listOnItemClickListener);
        // Starts the chain: building the id list, whose finish then shows the first question.
        createIdListForPractice();
    }

    private void createIdListForPractice(){
        AsyncJob asyncJob = new AsyncJob() {
            @Override
            public void run() {
                qBankDatabase = LearnersApplication.getLPApp().getqBankDatabase();
                if(getQBankSize()>0){
                    int numOfQuestions = getQBankSize();
                    for(int i=0;i<numOfQuestions;i++){
                        list.add(i + 1);
                    }
                    // Shuffling gives a new question order each time this activity is created.
                    Collections.shuffle(list);
                }
            }

            @Override
            public void finish() {
                // Shows the first question once the list is ready, since quesNo starts at 1.
                moveToNextQuestion();
            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncJob);
    }

    /**
     * Counts by loading every row of the selected table and taking the list size.
     */
    private int getQBankSize(){
        // English reads the main table; any other value reads the Mal table. This split must
        // match getQuestionById.
        if(LearnersApplication.getLPApp().getlang()==Constants.ENG_LANG){
            return qBankDatabase.qBankDao().getAll().size();
        }else
            return qBankDatabase.qBankDao().getAllMal().size();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(LocaleUtils.getLocaleStringResource(R.string.practice_test, this));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar arrow goes through onBackPressed, so it also logs the Back action and
        // returns home.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        AdView adView = (AdView)findViewById(R.id.adView);
        Utility.showAd(adView);
        container1 = (LinearLayout) findViewById(R.id.l_layout);
        // Hidden until moveToNextQuestion's finish fills in the first question.
        container1.setVisibility(View.INVISIBLE);
        qImage = (ImageView) findViewById(R.id.qImage);
        mAnswerList = (ListView) findViewById(R.id.mobile_list);
        questionTV = (TextView) findViewById(R.id.question);
        quesNum = (TextView) findViewById(R.id.num);
        FloatingActionButton nextBtn = (FloatingActionButton) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
    }

    // Marks the chosen answer, highlights the correct one and locks the list
    private AdapterView.OnItemClickListener listOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    view.setSelected(true);
                    // getSelectedAnswer reads the checked position, which ListView updates before
                    // calling this listener, so it returns the tapped option. This comparison
                    // ignores case but not surrounding spaces, while getCorrectPosition trims both
                    // sides.
                    if (currentQ.getAnswer().equalsIgnoreCase(getSelectedAnswer())) {
                        view.setBackgroundColor(Color.parseColor("#00b300"));
                    } else {
                        view.setBackgroundColor(Color.parseColor("#ff3333"));
                        parent.getChildAt(getCorrectPosition(parent)).setBackgroundColor(Color.parseColor("#00b300"));
                    }
                    // Removing the listener and disabling the list allow one answer per question;
                    // onClick restores both when it moves on.
                    mAnswerList.setOnItemClickListener(null);
                    mAnswerList.setEnabled(false);
                }
            };

    /**
     * Scans only the first three options, comparing trimmed text without regard to case. Example:
     * for options Stop, Yield and Go with answer " go", it returns 2; if none matches, it logs the
     * question and returns 0.
     */
    private int getCorrectPosition(AdapterView<?> parent) {
        int i;
        for (i = 0; i < 3; i++) {
            if (((ListAdapter) parent.getAdapter()).getItem(i).toString().trim().equalsIgnoreCase(currentQ.getAnswer().trim())) {
                return i;
            }
        }
        Log.d(PracticeActivity.class.getName(), "0:" + currentQ.getQuestion());
        return 0;
    }

    private void moveToNextQuestion() {
        ViewUtil.showProgressDialog(this);
        AsyncJob asyncJob = new AsyncJob() {
            @Override
            public void run() {
                qBankDatabase = LearnersApplication.getLPApp().getqBankDatabase();
                // Reads the id at quesNo - 1; with list [5, 2, 7] and quesNo 3, it loads id 7.
                currentQ = getQuestionById(list.get(quesNo-1));
            }

            @Override
            public void finish() {
                // Views are filled only here, after the row is loaded; container1 becomes visible
                // on the first call.
                ViewUtil.dismissProgressDialog();
                setQuestions();
                container1.setVisibility(View.VISIBLE);
            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncJob);
    }

    /**
     * Takes the first row returned for the id from the table the language selects.
     */
    private QBankRoomModel getQuestionById(int quesID) {
        if (LearnersApplication.getLPApp().getlang()==Constants.ENG_LANG)
            return qBankDatabase.qBankDao().getQuestionById(quesID).get(0);
        else
            return qBankDatabase.qBankDao().getMalQuestionById(quesID).get(0);
    }

    private void setQuestions() {
        String question = Utility.capitalise(currentQ.getQuestion());
        // The label shows the 1-based position, for example "3. ", not the database id.
        quesNum.setText(quesNo + ". ");
        if (question != null) {
            questionTV.setText(question.trim());
        }
        // For a question with an image, loads assets/<bmp>.png and replaces the question text with
        // an identify-sign prompt. English uses the string resource and Mal a fixed string; any
        // other language keeps the question text.
        if (currentQ.getBmp() != null) {
            Picasso.with(this).load("file:///android_asset/" + currentQ.getBmp() + ".png").into(qImage);
            qImage.setVisibility(View.VISIBLE);
            if (((LearnersApplication) getApplication()).getlang() == Constants.ENG_LANG) {
                questionTV.setText(LocaleUtils.getLocaleStringResource(R.string.identify_sign, this));
            } else if (((LearnersApplication) getApplication()).getlang() == Constants.MAL_LANG) {
                questionTV.setText("അടയാളം തിരിച്ചറിയുക ");
            }
        }
        List<String> answers = currentQ.getQuestionOptions();
        // Three slots, matching the three options getCorrectPosition scans; each option is trimmed
        // on the way in.
        String answerArray[] = new String[3];
        for (int q = 0; q < answers.size(); q++) {
            answerArray[q] = answers.get(q).trim();
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.item_answers, answerArray);

        mAnswerList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextBtn:
                // With no checked option, logs Not_Chosen and shows a hint, leaving the question
                // as it is.
                if (!checkAnswer()) {
                    mLearnersApplication.setAction("Next", SCREEN, "Not_Chosen");
                    Utility.showSnackBar(questionTV,LocaleUtils.getLocaleStringResource(R.string.answer_not_chosen, this));
                    break;
                } else {
                    // Stops once quesNo reaches list.size(). For example, with 10 ids, the last
                    // question offered is number 10.
                    if (quesNo > list.size()-1) {
                        mLearnersApplication.setAction("Next", SCREEN, "Prac_Over");
                        Utility.showSnackBar(questionTV,
                                LocaleUtils.getLocaleStringResource(R.string.no_more_pages, this));
                    } else {
                        // The image is hidden before loading; setQuestions shows it again only for
                        // a question that has one.
                        quesNo++;
                        qImage.setVisibility(View.GONE);
                        moveToNextQuestion();
                        // Unlocks the answer list for the new question; the last one stays locked.
                        mAnswerList.setOnItemClickListener(listOnItemClickListener);
                        mAnswerList.setEnabled(true);
                    }

                }
                break;
        }
    }

    private boolean checkAnswer() {
        String answer = getSelectedAnswer();
        return answer != null;
    }

    /**
     * Returns the checked option's text, or null when none is checked; null is all checkAnswer
     * tests for.
     */
    private String getSelectedAnswer() {
        int selectedItemPosition = mAnswerList.getCheckedItemPosition();
        if (selectedItemPosition != ListView.INVALID_POSITION) {
            return mAnswerList.getItemAtPosition(selectedItemPosition).toString();
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open progress dialog so it does not outlive this activity.
        ViewUtil.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Skips super, so Back never just pops this activity; it logs the action and goes home.
     */
    @Override
    public void onBackPressed() {
        mLearnersApplication.setAction("Back", SCREEN);
        moveToHomeActivity();
    }

    /**
     * Starts HomeActivity with the enter/leave animation, stores 0 as the selected position and
     * finishes this activity.
     */
    private void moveToHomeActivity() {
        Intent ie = new Intent(this, HomeActivity.class);
        startActivity(ie);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        ((LearnersApplication) getApplication()).setSelectedPosition(0);
        finish();
    }
}
