/*
 * onCreate stores the single instance, so getLPApp() returns null until the application has been
 * created. The Room database is built lazily on the first request and then reused. The language is
 * kept in the default shared preferences, so it outlives the process. The screen name and the
 * drawer position live only in memory and go back to null and 0 when the process restarts.
 */
package com.alnevia.android.learners.application;

import android.app.Application;
import androidx.room.Room;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.qbank.QBankDatabase;

/**
 * Holds the app-wide state: the one question-bank database, the chosen language, the screen in
 * view and the drawer's selected position. Actions are only logged; there is no analytics service.
 */
public class LearnersApplication extends Application {

    private static final String TAG = "LearnersApplication";
    private static final String PREF_LANG = "lang";
    private static final String DB_NAME = "qbank_db";
    /**
     * Assigned in onCreate and never cleared.
     */
    private static LearnersApplication sInstance;

    private QBankDatabase mQBankDatabase;
    private String mScreen;
    /**
     * Starts at 0, the first drawer entry.
     */
    private int mSelectedPosition = 0;

    public static LearnersApplication getLPApp() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each build a database.
     * Every later call returns the first instance.
     */
    public synchronized QBankDatabase getqBankDatabase() {
        if (mQBankDatabase == null) {
            mQBankDatabase = Room.databaseBuilder(this, QBankDatabase.class, DB_NAME).build();
        }
        return mQBankDatabase;
    }

    /**
     * The chosen language, Constants.MAL_LANG or Constants.ENG_LANG; English until one is chosen.
     */
    public int getlang() {
        return getPreferences().getInt(PREF_LANG, Constants.ENG_LANG);
    }

    public void setlang(int lang) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so getlang sees the new value immediately.
        getPreferences().edit().putInt(PREF_LANG, lang).apply();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public String getScreen() {
        return mScreen;
    }

    public void setScreen(String screen) {
        // Only the latest screen is kept; each call replaces the one before.
        mScreen = screen;
        Log.d(TAG, "screen: " + screen);
    }

    public void setAction(String action, String screen) {
        Log.d(TAG, "action: " + action + " on " + screen);
    }

    public void setAction(String action, String screen, String label) {
        Log.d(TAG, "action: " + action + " on " + screen + " (" + label + ")");
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }
}
