/*
 * Shows a scrolling list of act sections, pairing each title with its detail text from two
 * string-array resources. onCreate sets up the toolbar and the RecyclerView with the inner
 * TextAdapter. When mHasInternet is true, the adapter turns some rows into ad rows that load the
 * shared mRequest. Back presses, whether from the toolbar or the device, return to HomeActivity
 * and finish this activity.
 */
package com.alnevia.android.learners.activities

import android.content.Intent
import android.os.Bundle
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
import com.alnevia.android.learners.utils.ExpandableTextView
import com.alnevia.android.learners.utils.LocaleUtils
import com.alnevia.android.learners.utils.Utility
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import kotlinx.android.synthetic.main.activity_act.*

class ActActivity : AppCompatActivity() {

    // Set from the Application object in onCreate and used to report the screen name and the back
    // action.
    private var mLearnersApplication: LearnersApplication? = null
    // Read only by getItemViewType: while false, every row is a plain VIEW_ITEM and no ad rows are
    // created.
    private var mHasInternet: Boolean = false
    // Built once in onCreate and reused by every ad row. When null, ad rows hide their AdView
    // instead of loading it.
    private var mRequest: AdRequest? = null
    // Row type codes that getItemViewType returns and onCreateViewHolder compares to pick a
    // layout.
    private val VIEW_ITEM = 1

    private val VIEW_AD = 2

    // The same screen name is passed to both setScreen and setAction, so both reports carry this
    // label.
    private val SCREEN = "Act"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_act)

        mLearnersApplication = application as LearnersApplication
        mLearnersApplication!!.setScreen(SCREEN)


        mRequest = Utility.getAdRequest()
        mHasInternet = Utility.hasInternetAccess(this)
        setUpToolbar()


        // Both arrays are indexed by adapter position. The row count comes from the detail array,
        // so the title array must be at least as long.
        val actDetailArray = resources.getStringArray(R.array.act_detail_array)
        val actTitleArray = resources.getStringArray(R.array.act_title_array)

        val textAdapter = TextAdapter(actDetailArray ,actTitleArray)
        recyclerview!!.layoutManager = LinearLayoutManager(recyclerview!!.context)
        recyclerview!!.adapter = textAdapter
    }

    private fun setUpToolbar() {
        collapsing_toolbar!!.title  = LocaleUtils.getLocaleStringResource(R.string.vehicle_act, this)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Routing the navigation icon to onBackPressed makes the up arrow and the device back key
        // take the same path.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Does not pop back to the previous activity; it always launches HomeActivity and finishes
    // this one.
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

    inner class TextAdapter(private val actDetailArray: Array<String>, private val actTitleArray: Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One state map shared by all rows and passed with each row's position to
         * ExpandableTextView.setText, so the state is keyed by position rather than by view.
         */
        private val mCollapsedStatus: SparseBooleanArray

        init {
            mCollapsedStatus = SparseBooleanArray()
        }

        /**
         * Both layouts start with the expandable text hidden (GONE) when a holder is created.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val viewItem: RecyclerView.ViewHolder
            if (viewType == VIEW_ITEM) {
                val v = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_act_dtips, viewGroup, false)
                viewItem = ActHolder(v)
                viewItem.expandableTextView!!.visibility = View.GONE
            } else {
                val v = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_ad_tips_act, viewGroup, false)
                viewItem = AdActHolder(v)
                viewItem.expandableTextView.visibility = View.GONE

            }
            return viewItem
        }

        /**
         * Ad rows take the place of item rows rather than being added between them. Online with 13
         * details, positions 6 and 12 become ad rows that still show their titles and details.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {



            if (holder is ActHolder && isValidActHolder(holder)) {
                holder.titleTextView!!.text = actTitleArray[position]
                holder.expandableTextView!!.setText(actDetailArray[position], mCollapsedStatus, position)
            } else if (holder is AdActHolder) {
                holder.titleTextView.text = actTitleArray[position]
                holder.expandableTextView.setText(actDetailArray[position], mCollapsedStatus, position)
                if (mRequest != null) {
                    holder.adView.visibility = View.VISIBLE
                    holder.adView.layoutParams = Utility.getParams(this@ActActivity)
                    // A new ad load starts every time an ad row is bound, including when a
                    // recycled holder is reused.
                    holder.adView.loadAd(mRequest!!)
                } else {
                    holder.adView.visibility = View.GONE
                }
            }
        }

        /**
         * The unchecked cast is safe here only because the caller tests holder is ActHolder first.
         */
        private fun isValidActHolder(holder: RecyclerView.ViewHolder): Boolean {
            return  (holder as ActHolder).expandableTextView != null &&
                holder.titleTextView != null
        }

        override fun getItemCount(): Int {
            return actDetailArray.size
        }

        // When online, every sixth row after the first is an ad row.
        override fun getItemViewType(position: Int): Int {
            return when (mHasInternet) {
                true -> if(position != 0 && position % 6 == 0) { VIEW_AD } else { VIEW_ITEM}
                else -> VIEW_ITEM
            }
        }

        inner class ActHolder(v: View) : RecyclerView.ViewHolder(v) {

            internal var expandableTextView: ExpandableTextView? = null
            internal var titleTextView: TextView? = null

            init {
                expandableTextView = v.findViewById<View>(R.id.expand_text_view) as ExpandableTextView
                titleTextView = v.findViewById<View>(R.id.title) as TextView
            }
        }

        /**
         * All three views are looked up once when the holder is constructed, so the ad layout must
         * contain every one of these ids.
         */
        inner class AdActHolder(v: View) : RecyclerView.ViewHolder(v) {

            internal var expandableTextView = v.findViewById<View>(R.id.expand_text_view) as ExpandableTextView
            internal var titleTextView = v.findViewById<View>(R.id.title) as TextView
            internal var adView = v.findViewById<View>(R.id.adView) as AdView
        }
    }
}
