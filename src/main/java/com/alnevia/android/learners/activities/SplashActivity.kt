/*
 * Shows an animated logo while an AsyncJob makes sure the question-bank and signs tables hold
 * data, seeding each table from bundled models when its row count is below a threshold. The job's
 * finish calls runMain, which posts SplashHandler after 100 ms. SplashHandler opens HomeActivity
 * and finishes the splash, so the splash is not left on the back stack.
 */
package com.alnevia.android.learners.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.alnevia.android.learners.R
import com.alnevia.android.learners.application.LearnersApplication
import com.alnevia.android.learners.database.DataManager
import com.alnevia.android.learners.database.async.runner.AsyncJob
import com.alnevia.android.learners.utils.Utility

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim)
        val logoImageView = findViewById(R.id.logoSplashIV) as ImageView
        logoImageView.startAnimation(scaleAnimation)

        getQbankData()
    }

    private fun runMain() {
        // Starts HomeActivity 100 milliseconds after the seeding job's finish calls this.
        Handler().postDelayed(SplashHandler(), 100)
    }

    inner class SplashHandler : Runnable {
        override fun run() {
            val i = Intent(application, HomeActivity::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            finish()
        }
    }

    private fun getQbankData() {

        val asyncJob = object : AsyncJob {
            override fun run() {
                val qbankDatabase = LearnersApplication.getLPApp().getqBankDatabase()

                // Seed the database from the bundled JSON when a table looks incomplete
                val qBankDao = qbankDatabase.qBankDao()
                // Each of the four tables is checked on its own. For example, 79 rows here causes
                // the bundled list to be inserted, while 80 or more leaves the table unchanged.
                // The two signs tables use 20 as their limit instead.
                if (qBankDao.getAll().size < 80) {
                    val list = Utility.getQBankJsonModels()
                    qbankDatabase.qBankDao().insertAll(list)
                }
                if (qBankDao.allMal.size < 80) {
                    val list = Utility.getMalQBankJsonModels()
                    qbankDatabase.qBankDao().insertAllMal(list)
                }
                val signsDao = qbankDatabase.signsDao()
                if (signsDao.allSigns.size < 20) {
                    val list = Utility.getSignsForTestModels()
                    qbankDatabase.signsDao().insertAllSigns(list)
                }
                if (signsDao.allMalSigns.size < 20) {
                    val list = Utility.getMalSignsForTestModels()
                    qbankDatabase.signsDao().insertAllMalSigns(list)
                }
            }

            override fun finish() {
                // Navigation starts only from the job's finish and never directly from onCreate.
                runMain()
            }
        }

        DataManager.getInstance(LearnersApplication.getLPApp().applicationContext).getAsyncJobServices().runAsyncJob(asyncJob)
    }
}
