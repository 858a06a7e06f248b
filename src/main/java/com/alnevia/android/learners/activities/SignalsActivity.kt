/*
 * Shows a scrolling list of signal entries built from Utility.getSignalsJsonModels. onCreate shows
 * a progress dialog, registers the screen name with the application, builds the toolbar and a
 * RecyclerView whose adapter shares mSignalsJsonModelList. It then queues an AsyncJob whose run
 * fills that list and whose finish refreshes the adapter and dismisses the dialog. Back navigation
 * always goes to HomeActivity instead of using the default back behaviour.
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
import com.alnevia.android.learners.adapters.SignalsAdapter
import com.alnevia.android.learners.application.LearnersApplication
import com.alnevia.android.learners.database.DataManager
import com.alnevia.android.learners.database.async.runner.AsyncJob
import com.alnevia.android.learners.models.SignalsJsonModel
import com.alnevia.android.learners.utils.LocaleUtils
import com.alnevia.android.learners.utils.Utility
import com.alnevia.android.learners.utils.ViewUtil

class SignalsActivity : AppCompatActivity() {

    private lateinit var mSignalsAdapter: SignalsAdapter
    private var mHasInternet: Boolean = false
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mLearnersApplication: LearnersApplication
    /**
     * The async job's finish fills this list in place, on the main thread. The adapter receives
     * this same list object when it is built, so rows show up only after addAll and the
     * notifyDataSetChanged call in finish.
     */
    private val mSignalsJsonModelList = ArrayList<SignalsJsonModel>()
    /**
     * One name is used both as the application's current screen and in the back action record,
     * which keeps the two consistent.
     */
    private val SCREEN = "Signals"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signals)
        ViewUtil.showProgressDialog(this)
        this.mLearnersApplication = application as LearnersApplication
        this.mLearnersApplication.screen = SCREEN
        setUpToolbar()
        // This is read before setupRecyclerView because the adapter is handed the flag when it is
        // built. A later change to mHasInternet would not reach the adapter.
        mHasInternet = Utility.hasInternetAccess(this)
        // This must run before getSignalsData, because the job's finish uses the lateinit
        // mSignalsAdapter and would throw if it had not been assigned.
        setupRecyclerView()
        getSignalsData()
    }

    private fun setUpToolbar() {
        val collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout
        collapsingToolbarLayout.setTitle(LocaleUtils.getLocaleStringResource(R.string.signals, this))
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupRecyclerView() {
        val recyclerview = findViewById(R.id.recyclerview) as RecyclerView
        recyclerview.setHasFixedSize(true)
        mLinearLayoutManager = LinearLayoutManager(this)
        recyclerview.setLayoutManager(mLinearLayoutManager)
        mSignalsAdapter = SignalsAdapter(this, mSignalsJsonModelList, mHasInternet)
        recyclerview.setAdapter(mSignalsAdapter)
    }

    private fun getSignalsData() {
        val asyncJob = object : AsyncJob {
            private var signals = listOf<SignalsJsonModel>()

            override fun run() {
                signals = Utility.getSignalsJsonModels()
            }

            override fun finish() {
                mSignalsJsonModelList.addAll(signals)
                mSignalsAdapter.notifyDataSetChanged()
                ViewUtil.dismissProgressDialog()
            }
        }

        DataManager.getInstance(LearnersApplication.getLPApp().applicationContext).getAsyncJobServices().runAsyncJob(asyncJob)
    }

    /**
     * Replaces the default back behaviour: the back press is reported to the application, and then
     * the user is sent to HomeActivity.
     */
    override fun onBackPressed() {
        mLearnersApplication.setAction("Back", SCREEN)
        moveToHomeActivity()
    }

    /**
     * Resets the application's selectedPosition to 0 and finishes this activity, so it is removed
     * from the back stack.
     */
    private fun moveToHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave)
        (application as LearnersApplication).selectedPosition = 0
        finish()
    }
}
