/*
 * Shows the outcome of a finished test from the "right" count passed in the intent, out of a fixed
 * total of 20. onCreate loads a banner ad and an interstitial ad and records the screen name, then
 * setUpUI fills the verdict, counts and gauge and logs the score. Each onResume starts an async
 * job that queries the exam questions from the question-bank database. Every way out (answer list,
 * new test or back) starts the next activity and finishes this one, so the result screen is never
 * kept on the back stack.
 */
package com.alnevia.android.learners.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.TextView

import com.alnevia.android.learners.R
import com.alnevia.android.learners.application.LearnersApplication
import com.alnevia.android.learners.database.DataManager
import com.alnevia.android.learners.database.async.runner.AsyncJob
import com.alnevia.android.learners.utils.LocaleUtils
import com.alnevia.android.learners.utils.Utility
import com.google.android.gms.ads.AdView

import pl.pawelkleczkowski.customgauge.CustomGauge

class ResultActivity : BaseActivity() {

    private var mLearnersApplication: LearnersApplication? = null

    private val SCREEN = "Result"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        val adView = findViewById<View>(R.id.adView) as AdView
        Utility.showAd(adView)
        Utility.showInterstitialAd(this)

        mLearnersApplication = application as LearnersApplication
        mLearnersApplication!!.setScreen(SCREEN)

        setUpUI()
    }

    /**
     * Run through the DataManager's async job service, which reads allExamQues from the qBankDao;
     * its finish step does nothing.
     */
    private fun getExamQues() {
        val asyncJob = object : AsyncJob {
            override fun run() {
                val db = LearnersApplication.getLPApp().getqBankDatabase()
                val dao = db.qBankDao()
                dao.allExamQues
                Log.d("TAG", "run: ")
            }

            override fun finish() {

            }
        }
        val lpApp = LearnersApplication.getLPApp()
        DataManager.getInstance(lpApp.applicationContext).asyncJobServices.runAsyncJob(asyncJob)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        getExamQues()
    }

    private fun setUpUI() {
        // A missing extra gives 0, which leads to the better_luck message and an incorrect count
        // of 20.
        val score = intent.getIntExtra("right", 0)
        val result: String
        // The pass mark is 12: a score of 11 gets better_luck, and 12 or more gets qualified.
        if (score < 12) {
            result = LocaleUtils.getLocaleStringResource(R.string.better_luck, this)
        } else {
            result = LocaleUtils.getLocaleStringResource(R.string.qualified, this)
        }

        // Logs the score as a string together with the screen name.
        mLearnersApplication!!.setAction(resources.getString(R.string.score), SCREEN, score.toString())
        setUpToolbar()

        val endgameResult = findViewById<View>(R.id.endgameResult) as TextView
        endgameResult.text = result

        val correctTV = findViewById<View>(R.id.result_correct_tv) as TextView
        correctTV.text = LocaleUtils.getLocaleStringResource(R.string.correct_answers, this) + " $score"

        val incorrectTV = findViewById<View>(R.id.result_incorrect_tv) as TextView
        // Incorrect is derived as 20 - score, so a score of 15 shows 5 incorrect.
        incorrectTV.text = LocaleUtils.getLocaleStringResource(R.string.incorrect_answers, this) + " " + (20 - score)

        val customGauge = findViewById<View>(R.id.gauge2) as CustomGauge
        customGauge.value = score
        val scoreTV = findViewById<View>(R.id.score_tv) as TextView
        scoreTV.text = score.toString()
    }

    private fun setUpToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Opens the answer list and closes this screen, so going back from the list does not return to
     * the result.
     */
    fun goToAnswerList(v: View) {
        val i = Intent(v.context, AnswerListActivity::class.java)
        startActivity(i)
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_change)
        finish()
    }

    /**
     * Logs a "Restart" action, then opens a new test and finishes this screen.
     */
    fun goToTakeTest(v: View) {
        mLearnersApplication!!.setAction("Restart", SCREEN)
        val intent = Intent(v.context, TakeTestActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_change)
        finish()
    }

    /**
     * Also reached from the toolbar's navigation arrow, so both paths log "Back" and go home.
     */
    override fun onBackPressed() {
        mLearnersApplication!!.setAction("Back", SCREEN)
        moveToHomeActivity()
    }

    private fun moveToHomeActivity() {
        val ie = Intent(this, HomeActivity::class.java)
        startActivity(ie)
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave)
        (application as LearnersApplication).setSelectedPosition(0)
        finish()
    }
}
