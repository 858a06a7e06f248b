/*
 * Shows a scrolling list of driving tips, with an ad row mixed in at regular positions. onCreate
 * shows a progress dialog, wires a TextAdapter to drivingTipsList and starts an async job. The job
 * fills that same list and builds the ad request, and its finish step refreshes the adapter and
 * dismisses the dialog. Because the adapter holds the activity's list instead of a copy, the rows
 * appear only after that refresh. Back navigation logs a "Back" action and always returns to
 * HomeActivity instead of popping the back stack.
 */
package com.alnevia.android.learners.activities

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alnevia.android.learners.R
import com.alnevia.android.learners.application.LearnersApplication
import com.alnevia.android.learners.database.DataManager
import com.alnevia.android.learners.database.async.runner.AsyncJob
import com.alnevia.android.learners.utils.ExpandableTextView
import com.alnevia.android.learners.utils.LocaleUtils
import com.alnevia.android.learners.utils.Utility
import com.alnevia.android.learners.utils.ViewUtil
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class DrivingTipsActivity : AppCompatActivity() {
    private var mLearnersApplication: LearnersApplication? = null
    private val drivingTipsList = ArrayList<String>()
    private var mHasInternet = false
    private val VIEW_ITEM = 1
    private val VIEW_AD = 2
    /**
     * Built in onCreate before the job starts, so the job's finish step always has an adapter to
     * refresh.
     */
    private var adapter: TextAdapter? = null
    /**
     * Stays null until the async job runs; ad rows bound before then hide their AdView.
     */
    private var mRequest: AdRequest? = null

    private val SCREEN = "Tips"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_tips)
        ViewUtil.showProgressDialog(this)

        mLearnersApplication = application as LearnersApplication
        mLearnersApplication!!.setScreen(SCREEN)

        setUpToolbar()

        mHasInternet = Utility.hasInternetAccess(this)
        // The adapter receives drivingTipsList itself, so items later added by getDTipsData become
        // visible after notifyDataSetChanged.
        adapter = TextAdapter(drivingTipsList)
        findViewById<RecyclerView>(R.id.recyclerview)!!.layoutManager = LinearLayoutManager(findViewById<RecyclerView>(R.id.recyclerview)!!.context)
        findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter

        getDTipsData()
    }

    private fun setUpToolbar() {
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!.title = LocaleUtils.getLocaleStringResource(R.string.title_activity_driving_tips, this)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Binds each tip with a numbered title, and for ad rows also attaches an AdView loaded from
     * mRequest.
     */
    inner class TextAdapter(private val dTipsList: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * One array shared by every row and handed to each ExpandableTextView with the row
         * position as its key.
         */
        private val mCollapsedStatus = SparseBooleanArray()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val vh: RecyclerView.ViewHolder
            if (viewType == VIEW_ITEM) {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_act_dtips, viewGroup, false)
                vh = DrivingTipsHolder(v)
                // Both holder kinds start with the tip text hidden.
                vh.expandableTextView!!.visibility = View.GONE
            } else {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_ad_tips_act, viewGroup, false)
                vh = AdDrivingTipsHolder(v)
                vh.expandableTextView.visibility = View.GONE
            }
            return vh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is DrivingTipsHolder && isValidDrivingTipsHolder(holder)) {
                // The number shown is position + 1, so position 6 is titled with the hash_tip text
                // followed by 7.
                holder.titleTextView!!.text = LocaleUtils.getLocaleStringResource(R.string.hash_tip, this@DrivingTipsActivity) + (position + 1)
                holder.expandableTextView!!.setText(dTipsList[position], mCollapsedStatus, position)
            } else if (holder is AdDrivingTipsHolder) {
                holder.titleTextView.text = LocaleUtils.getLocaleStringResource(R.string.hash_tip, this@DrivingTipsActivity) + (position + 1)
                holder.expandableTextView.setText(dTipsList[position], mCollapsedStatus, position)

                if (mRequest != null) {
                    holder.adView.visibility = AdView.VISIBLE
                    holder.adView.layoutParams = Utility.getParams(this@DrivingTipsActivity)
                    holder.adView.loadAd(mRequest!!)
                } else {
                    holder.adView.visibility = AdView.GONE
                }
            }
        }

        /**
         * It is called only after the is-check, so the cast holds; it returns false when either
         * view is missing, and such a row is left unbound.
         */
        private fun isValidDrivingTipsHolder(holder: RecyclerView.ViewHolder): Boolean {
            val drivingTipsHolder = holder as DrivingTipsHolder
            return drivingTipsHolder.expandableTextView != null && drivingTipsHolder.titleTextView != null
        }

        override fun getItemCount(): Int {
            return dTipsList.size
        }

        // When online, every sixth item (except the first) is shown with an ad
        override fun getItemViewType(position: Int): Int {
            // Position 0 is never an ad; positions 6, 12, 18 and so on are, giving five plain tips
            // between ads.
            return if (mHasInternet && position != 0 && position % 6 == 0)
                VIEW_AD
            else
                VIEW_ITEM
        }

        internal inner class AdDrivingTipsHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
            internal var expandableTextView: ExpandableTextView
            internal var titleTextView: TextView
            internal var adView: AdView

            init {
                expandableTextView = v.findViewById<View>(R.id.expand_text_view) as ExpandableTextView
                titleTextView = v.findViewById<View>(R.id.title) as TextView
                adView = v.findViewById<View>(R.id.adView) as AdView
            }
        }

        internal inner class DrivingTipsHolder(v: View) : RecyclerView.ViewHolder(v) {
            internal var expandableTextView: ExpandableTextView? = null
            internal var titleTextView: TextView? = null

            init {
                expandableTextView = v.findViewById<View>(R.id.expand_text_view) as ExpandableTextView
                titleTextView = v.findViewById<View>(R.id.title) as TextView
            }
        }
    }

    /**
     * The job's run step reads the tips and creates the ad request through the DataManager's job
     * service; finish then appends the tips on the main thread, refreshes the list and closes the
     * dialog from onCreate.
     */
    private fun getDTipsData() {
        val asyncJob = object : AsyncJob {
            private var tips = listOf<String>()

            override fun run() {
                tips = Utility.getDTips()
                mRequest = Utility.getAdRequest()
            }

            override fun finish() {
                drivingTipsList.addAll(tips)
                // With no tips there is nothing to redraw, but the dialog is dismissed in every
                // case.
                if (!drivingTipsList.isEmpty()) {
                    adapter?.notifyDataSetChanged()
                }
                ViewUtil.dismissProgressDialog()
            }
        }
        val lpApp = LearnersApplication.getLPApp()
        DataManager.getInstance(lpApp.applicationContext).asyncJobServices.runAsyncJob(asyncJob)
    }

    /**
     * Overridden so that both the system back key and the toolbar's up arrow go home and log the
     * action.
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
        // Finishing keeps this screen out of the back stack once home is shown.
        finish()
    }


    override fun onDestroy() {
        // Closes the dialog if the activity is destroyed before the job's finish step has run.
        ViewUtil.dismissProgressDialog()
        super.onDestroy()
    }
}
