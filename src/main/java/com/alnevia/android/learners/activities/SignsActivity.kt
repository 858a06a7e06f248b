/*
 * Shows the list of road signs read from the question-bank database, choosing the table by the
 * application's language setting. onCreate shows a progress dialog, records the screen name, and
 * sets up the toolbar and a RecyclerView whose adapter shares mSignModelList. It then runs an
 * AsyncJob whose run fills that list from signsDao and whose finish refreshes the adapter and
 * closes the dialog. The internet flag and the adapter must both exist before the job's finish
 * uses them, so the order of calls in onCreate matters.
 */
package com.alnevia.android.learners.activities

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.alnevia.android.learners.R
import com.alnevia.android.learners.adapters.SignsAdapter
import com.alnevia.android.learners.application.LearnersApplication
import com.alnevia.android.learners.constants.Constants
import com.alnevia.android.learners.database.DataManager
import com.alnevia.android.learners.database.async.runner.AsyncJob
import com.alnevia.android.learners.qbank.BaseQBankRoomModel
import com.alnevia.android.learners.utils.LocaleUtils
import com.alnevia.android.learners.utils.Utility
import com.alnevia.android.learners.utils.ViewUtil

class SignsActivity : AppCompatActivity() {

    private lateinit var mSignsAdapter: SignsAdapter
    private var mHasInternet: Boolean = false
    private lateinit var mLearnersApplication: LearnersApplication
    /**
     * SignsAdapter shares this list by reference. The job's finish appends to it, on the main
     * thread, rather than replacing it, so notifyDataSetChanged sees the new rows.
     */
    private val mSignModelList = ArrayList<BaseQBankRoomModel>()
    private val SCREEN = "Signs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signs)
        ViewUtil.showProgressDialog(this)
        this.mLearnersApplication = application as LearnersApplication
        this.mLearnersApplication.screen = SCREEN
        setUpToolbar()
        // This is captured once and passed into the adapter's constructor, so later changes to
        // mHasInternet would not reach the adapter.
        mHasInternet = Utility.hasInternetAccess(this)
        setupRecyclerView()
        getSignsData()
    }

    private fun setUpToolbar() {
        val collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout
        collapsingToolbarLayout.setTitle(LocaleUtils.getLocaleStringResource(R.string.signs, this))
        // supportActionBar is non-null only once an action bar has been set. That is why the up
        // arrow is enabled after this call and behind a null check.
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar?)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        (findViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    private fun getSignsData() {
        val asyncJob = object : AsyncJob {
            private var signs = listOf<BaseQBankRoomModel>()

            override fun run() {
                val qbankDatabase = LearnersApplication.getLPApp().getqBankDatabase()
                // English uses the default signs, any other the Malayalam ones
                if (LearnersApplication.getLPApp().getlang() == Constants.ENG_LANG) {
                    // The job runs once per activity instance and the list starts empty, so the
                    // list ends up holding the rows of exactly one of the two tables.
                    signs = qbankDatabase.signsDao().allSigns
                } else {
                    signs = qbankDatabase.signsDao().allMalSigns
                }
            }

            override fun finish() {
                mSignModelList.addAll(signs)
                mSignsAdapter.notifyDataSetChanged()
                ViewUtil.dismissProgressDialog()
            }
        }

        DataManager.getInstance(LearnersApplication.getLPApp().applicationContext).getAsyncJobServices().runAsyncJob(asyncJob)
    }

    private fun setupRecyclerView() {
        val recyclerview = findViewById(R.id.recyclerview) as RecyclerView?
        recyclerview!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = linearLayoutManager

        // The adapter is created with the still-empty list. Rows appear only after the job fills
        // it and finish calls notifyDataSetChanged.
        mSignsAdapter = SignsAdapter(this, mSignModelList, mHasInternet)
        recyclerview.adapter = mSignsAdapter
    }

    /**
     * Back always records the action under this screen's name and goes to HomeActivity instead of
     * popping the back stack.
     */
    override fun onBackPressed() {
        this.mLearnersApplication.setAction("Back", SCREEN)
        moveToHomeActivity()
    }

    private fun moveToHomeActivity() {
        val intent = Intent(this@SignsActivity, HomeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave)
        (application as LearnersApplication).selectedPosition = 0
        finish()
    }
}
