/*
 * Runs a timed 20-question practice test: a background job picks 16 question-bank rows and 4 signs
 * for the current language, shuffles them, and hands them to a LicenceExam. The job's finish step
 * then builds the views, starts a 20-minute countdown and shows the first question. Each Next
 * click scores the checked answer, saves the question as an exam row in the background, and either
 * advances or opens ResultActivity with the right-answer count. licenceExam, db and
 * baseQBankRoomModels are filled by the load job, and everything that touches views depends on
 * that job's finish having run initViews.
 */
package com.alnevia.android.learners.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.database.DataManager;
import com.alnevia.android.learners.database.async.runner.AsyncJob;
import com.alnevia.android.learners.models.LicenceExam;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.qbank.ExamQBankRoomModel;
import com.alnevia.android.learners.qbank.QBankDatabase;
import com.alnevia.android.learners.qbank.QBankRoomModel;
import com.alnevia.android.learners.signs.SignForTestRoomModel;
import com.alnevia.android.learners.utils.LocaleUtils;
import com.alnevia.android.learners.utils.Utility;
import com.alnevia.android.learners.utils.ViewUtil;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TakeTestActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mAnswerList;
    private TextView questionTV,quesNum,scoreTV,timevw,titleTV;
    private ImageView qImage;
    /**
     * One-based number shown beside the question; it only goes up, once per scored answer.
     */
    private int quesNo=1;
    private BaseQBankRoomModel currentBaseQuestion;
    private FloatingActionButton nextBtn;
    private LicenceExam licenceExam;
    private LearnersApplication mLearnersApplication;
    private CountDownTimer myCountDown;
    /**
     * Minutes left at the last tick; only onTick writes it.
     */
    private long min=0;
    private AdView adView;
    private CardView cardView;
    private LinearLayout container1;
    private QBankDatabase db;
    private final String SCREEN="Take_Test";
    /**
     * Filled only by the load job, with up to 16 bank questions plus up to 4 signs, in shuffled
     * order.
     */
    List<BaseQBankRoomModel> baseQBankRoomModels=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_test);
        setUpToolbar();
        mLearnersApplication= (LearnersApplication) getApplication();
        ViewUtil.showProgressDialog(this);
        // No views are bound yet; initViews runs in the load job's finish, which also dismisses
        // this progress dialog.
        callQuestionsForExamTask();

    }

    private void setUpToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(LocaleUtils.getLocaleStringResource(R.string.take_test, this));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cardView= (CardView) findViewById(R.id.card);

    }

    private void startCountDown() {
        // 20 minutes for the whole test
        myCountDown = new CountDownTimer(1200000L, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds, e.g. 754000 ms gives cal
                // 754, sec 34 and min 12, shown as "12:34".
                long cal = millisUntilFinished / 1000;
                long sec = cal % 60;
                min = cal / 60;
                String stringTime = String.format("%02d:%02d", min, sec);
                timevw.setText(stringTime);
            }

            // When time runs out, the result page gets whatever right count has been reached so
            // far.
            public void onFinish() {
                stopTimer();
                goToResultPage();

            }
        }.start();
    }

    private void initViews(){
        adView= (AdView) findViewById(R.id.adView);
        titleTV= (TextView) findViewById(R.id.titleTV);
        titleTV.setText(LocaleUtils.getLocaleStringResource(R.string.take_test, this));
        container1= (LinearLayout) findViewById(R.id.l_layout);
        // Hidden until the first question has been filled in, so the empty layout is never shown.
        container1.setVisibility(View.INVISIBLE);
        timevw= (TextView) findViewById(R.id.timer);
        scoreTV= (TextView) findViewById(R.id.sco);
        qImage= (ImageView) findViewById(R.id.qImage);
        mAnswerList= (ListView) findViewById(R.id.mobile_list);
        questionTV= (TextView) findViewById(R.id.question);
        quesNum= (TextView) findViewById(R.id.num);
        nextBtn= (FloatingActionButton) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
    }

    private void moveToNextQuestion(){
        currentBaseQuestion=licenceExam.getNextQuestion();
        setQuestions();

    }

    private void setQuestions() {
        String question=Utility.capitalise(this.currentBaseQuestion.getQuestion());
        quesNum.setText(this.quesNo + ". ");
        if (question != null)
            questionTV.setText(question.trim());
        // score turns green once the pass mark is reached
        scoreTV.setText(licenceExam.getRight()+"");
        // Once 12 right answers are reached the score turns green; it is never set back, which
        // works because the right count only grows.
        if(licenceExam.getRight()>=12)
            scoreTV.setTextColor(Color.parseColor("#00b300"));
        // Sign questions carry an asset image name, loaded from the app assets with ".png"
        // appended, and the question text is replaced by a fixed identify-the-sign prompt in the
        // current language.
        if(currentBaseQuestion.getBmp()!=null){
            Picasso.with(this).load("file:///android_asset/"+currentBaseQuestion.getBmp()+".png").into(qImage);
            qImage.setVisibility(View.VISIBLE);
            if(((LearnersApplication)getApplication()).getlang()==Constants.ENG_LANG)
                questionTV.setText(getResources().getString(R.string.identify_sign));
            else if(((LearnersApplication)getApplication()).getlang()==Constants.MAL_LANG)
                questionTV.setText("അടയാളം തിരിച്ചറിയുക ");
        }
        List<String> answers = this.currentBaseQuestion.getQuestionOptions();
        // Holds at most three options; a longer option list would overflow this array.
        String[] answerArray = new String[3];
        for (int q = 0; q < answers.size(); q++) {
            answerArray[q] = answers.get(q).trim();
        }
        // A fresh adapter per question clears the previous question's checked row.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_answers, answerArray);
        mAnswerList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nextBtn:
                // checkAnswer both validates and scores, so it must run exactly once per click or
                // the right/wrong counts would be off.
                if(!checkAnswer()) {
                    Utility.showSnackBar(questionTV,LocaleUtils.getLocaleStringResource(R.string.answer_not_chosen,
                            this));
                    mLearnersApplication.setAction("Next",SCREEN,"Not_Chosen");
                }
                else {
                    // Saved before the game-over check, so the final answered question is stored
                    // too.
                    saveQuesTask(currentBaseQuestion);
                    if(licenceExam.isGameOver()) {
                        mLearnersApplication.setAction("Next",SCREEN,"Test_Over");
                        stopTimer();
                        goToResultPage();
                    }
                    else {

                        this.quesNo++;
                        // Hidden here because setQuestions only makes the image visible for sign
                        // questions, never hides it.
                        this.qImage.setVisibility(View.GONE);
                        moveToNextQuestion();
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
                        cardView .startAnimation(animation);
                    }
                }
                break;
        }
    }

    /**
     * Passes the right count under the key "right"; finishing this activity keeps Back from
     * returning to a finished test.
     */
    private void goToResultPage() {
        Intent ie=new Intent(this,ResultActivity.class);
        ie.putExtra("right",licenceExam.getRight());
        startActivity(ie);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    private void moveToHomePage() {
        Intent ie=new Intent(this,HomeActivity.class);
        startActivity(ie);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        ((LearnersApplication) getApplication()).setSelectedPosition(0);
        finish();
    }

    @Override
    public void onBackPressed() {
        showStopTestDialog();
        mLearnersApplication.setAction("Back",SCREEN);
    }

    private void showStopTestDialog() {
        ViewUtil.showAlertDialog(this, LocaleUtils.getLocaleStringResource(R.string.stop_test_label, this),LocaleUtils.getLocaleStringResource(R.string.sure_to_exit, this),
                LocaleUtils.getLocaleStringResource(R.string.yes, this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveToHomePage();
                    }
                }, LocaleUtils.getLocaleStringResource(R.string.no, this), null);
    }

    /**
     * Returns false without scoring when nothing is checked; otherwise it records a right or a
     * wrong answer. The stored answer is trimmed and compared ignoring case, e.g. " Stop " matches
     * "stop". The option text was already trimmed in setQuestions.
     */
    private boolean checkAnswer() {
        boolean answered=false;
        String selectedAns = getSelectedAnswer();
        if (selectedAns == null) {
            answered=false;
        } else {
            answered=true;
            if (currentBaseQuestion.getAnswer().trim().equalsIgnoreCase(selectedAns)) {
                licenceExam.incrementRightAnswers();
            } else {
                this.licenceExam.incrementWrongAnswers();
            }
        }
        return answered;
    }

    private String getSelectedAnswer() {
        // ListView reports -1 when no row is checked, which maps to null here.
        int selectedItemPosition = mAnswerList.getCheckedItemPosition();
        return (selectedItemPosition != -1) ? mAnswerList.getItemAtPosition(selectedItemPosition)
                .toString() : null;
    }

    private void callQuestionsForExamTask() {
        AsyncJob asyncJob = new AsyncJob() {

            @Override
            public void run() {
                // Runs as a background job; the exam and the question list are only read later, in
                // finish.
                licenceExam=new LicenceExam();
                List<QBankRoomModel> qBankRoomModelsN = new ArrayList<>();
                db=LearnersApplication.getLPApp().getqBankDatabase();
                // Queued as its own async job rather than run inline within this one.
                clearExamDb();
                if(LearnersApplication.getLPApp().getlang()==Constants.ENG_LANG){
                    // Only queries when the table has rows; otherwise the empty list is added and
                    // the exam gets no bank questions.
                    if(db.qBankDao().getAll().size()>0) {
                        qBankRoomModelsN=db.qBankDao().getQuestionsForExam(16);
                    }
                    baseQBankRoomModels.addAll(qBankRoomModelsN);
                }

                else {
                    if(db.qBankDao().getAllMal().size()>0){
                        qBankRoomModelsN=db.qBankDao().getMalQuestionsForExam(16);
                    }
                    baseQBankRoomModels.addAll(qBankRoomModelsN);
                }

                List<SignForTestRoomModel> signForTestRoomModels=new ArrayList<>();

                if(LearnersApplication.getLPApp().getlang()==Constants.ENG_LANG) {
                    if (db.signsDao().getAllSigns().size() > 0) {
                        signForTestRoomModels = db.signsDao().getSignsForExam(4);
                    }
                }
                else {
                    if (db.signsDao().getAllMalSigns().size() > 0) {
                        signForTestRoomModels = db.signsDao().getMalSignsForExam(4);

                    }
                }

                // Signs are added after the bank questions, so the shuffle is what mixes them into
                // the sequence.
                baseQBankRoomModels.addAll(signForTestRoomModels);
                //shuffle questions
                Collections.shuffle(baseQBankRoomModels);


                licenceExam.setQuestions(baseQBankRoomModels);
                // 20 rounds matches the 16 bank questions plus the 4 signs requested above.
                licenceExam.setNumRounds(20);

            }

            @Override
            public void finish() {
                // initViews must come first, because startCountDown writes timevw and
                // moveToNextQuestion fills the question views.
                mLearnersApplication.setScreen(SCREEN);
                initViews();
                Utility.showAd(adView);
                startCountDown();
                ViewUtil.dismissProgressDialog();
                moveToNextQuestion();
                container1.setVisibility(View.VISIBLE);
            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncJob);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops a later onFinish from opening the result page after this
        // screen has gone.
        ViewUtil.dismissProgressDialog();
        stopTimer();
        super.onDestroy();
    }

    private void stopTimer() {
        // Null-checked because the timer only exists once loading finishes, and clearing the field
        // makes repeated calls, e.g. from onFinish and then onDestroy, do nothing.
        if (myCountDown != null) {
            myCountDown.cancel();
            myCountDown = null;
        }
    }

    /**
     * Copies the answered question into an exam row in the background.
     */
    private void saveQuesTask(BaseQBankRoomModel quesToSaveModel) {
        AsyncJob asyncJob = new AsyncJob() {

            @Override
            public void run() {

                // Copies the answer, image name, first two options and question text into a new
                // exam row; the parameter is captured by the anonymous job, so it must stay
                // effectively final.
                ExamQBankRoomModel examQBankRoomModel=new ExamQBankRoomModel();
                examQBankRoomModel.setAnswer(quesToSaveModel.getAnswer());
                examQBankRoomModel.setBmp(quesToSaveModel.getBmp());
                examQBankRoomModel.setOption1(quesToSaveModel.getOption1());
                examQBankRoomModel.setOption2(quesToSaveModel.getOption2());
                examQBankRoomModel.setQuestion(quesToSaveModel.getQuestion());
                db.qBankDao().insert(examQBankRoomModel);
            }

            @Override
            public void finish() {

            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncJob);
    }

    /**
     * Calls the DAO's argument-less delete in its own background job; it is queued at the start of
     * each test load, before any answer of that test is saved.
     */
    private void clearExamDb() {
        AsyncJob asyncJob = new AsyncJob() {

            @Override
            public void run() {

                db.qBankDao().delete();
                Log.d("TAG", "run: ");
            }

            @Override
            public void finish() {

            }
        };
        DataManager.getInstance(LearnersApplication.getLPApp().getApplicationContext()).getAsyncJobServices().runAsyncJob(asyncJob);
    }
}
