/*
 * Lazily created single implementation of IDatabaseService that keeps the Context it was first
 * given.
 */
package com.alnevia.android.learners.database;

import android.content.Context;

public class DatabaseServiceImpl implements IDatabaseService {

    private static DatabaseServiceImpl sInstance;
    private Context context;

    private DatabaseServiceImpl(Context application) {
        this.context = application;
    }

    /**
     * Returns the same object after the first call, so later Context arguments have no effect.
     */
    public static IDatabaseService getInstance(Context application) {
        if (sInstance == null) {
            synchronized (DatabaseServiceImpl.class) {
                sInstance = new DatabaseServiceImpl(application);
            }
        }
        return sInstance;
    }
}
