/*
 * Lists every exam question from the question-bank database, with its answer, in a RecyclerView.
 * onCreate sets up the toolbar and then starts an AsyncJob whose run loads the questions into the
 * shared questions field. The job's finish builds the AnswerAdapter from that list, so the list
 * stays empty until the load completes. Back navigation always returns to HomeActivity.
 */
package com.alnevia.android.learners.activities

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View

import com.alnevia.android.learners.R
import com.alnevia.android.learners.adapters.AnswerAdapter
import com.alnevia.android.learners.application.LearnersApplication
import com.alnevia.android.learners.database.DataManager
import com.alnevia.android.learners.database.async.runner.AsyncJob
import com.alnevia.android.learners.models.GamePlay
import com.alnevia.android.learners.qbank.ExamQBankRoomModel
import com.alnevia.android.learners.utils.LocaleUtils

import kotlinx.android.synthetic.main.activity_answers.*

import java.util.ArrayList

class AnswerListActivity : AppCompatActivity() {

    private var currentGame: GamePlay? = null

    private var mLearnersApplication: LearnersApplication? = null

    /**
     * Assigned in setUpToolbar, which onCreate calls before anything reads this field.
     */
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null

    /**
     * Starts as an empty list. The job's run replaces it, and setUpUI reads it afterwards.
     */
    private var questions : List<ExamQBankRoomModel> = ArrayList()

    private val SCREEN = "Answers"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answers)

        mLearnersApplication = application as LearnersApplication
        mLearnersApplication!!.setScreen(SCREEN)

        setUpToolbar()
        getExamQues()
    }

    /**
     * Must run only after the load has filled questions; the adapter also receives the current
     * language from the Application.
     */
    private fun setUpUI() {
        val answerAdapter = AnswerAdapter(this, questions, (application as LearnersApplication).getlang())
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        recyclerview.adapter = answerAdapter
    }

    private fun setUpToolbar() {
        collapsingToolbarLayout = findViewById<View>(R.id.collapsing_toolbar) as CollapsingToolbarLayout
        collapsingToolbarLayout!!.setTitle(LocaleUtils.getLocaleStringResource(R.string.title_activity_answers, this))
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        mLearnersApplication!!.setAction("Back", SCREEN)
        moveToHomeActivity()
    }

    private fun moveToHomeActivity() {
        val ie = Intent(this, HomeActivity::class.java)
        startActivity(ie)
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave)
        (application as LearnersApplication).selectedPosition = 0
        finish()
    }

    /**
     * The query runs in run and the UI is built in finish, so the adapter is never created before
     * the data has been assigned.
     */
    private fun getExamQues(){
        val asyncJob = object : AsyncJob {
            override fun run() {

                // Replaces the list reference as a whole rather than adding to the existing list.
                questions = LearnersApplication.getLPApp().getqBankDatabase().qBankDao().getAllExamQues()
                Log.d("TAG", "run: ")

            }

            override fun finish() {
                setUpUI()
            }

        }


        // Hands the job to the async job service of the DataManager singleton, which is created
        // from the application context.
        DataManager.getInstance(LearnersApplication.getLPApp()!!.getApplicationContext()).asyncJobServices.runAsyncJob(asyncJob)
    }
}
