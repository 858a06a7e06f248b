/*
 * Single access point that holds one async job service and one database service, each fetched from
 * its own getInstance when the DataManager is first built.
 */
package com.alnevia.android.learners.database;

import android.content.Context;

import com.alnevia.android.learners.database.async.AsyncJobServicesImpl;
import com.alnevia.android.learners.database.async.IAsyncJobServices;

public class DataManager {
    private static volatile DataManager sInstance;

    /**
     * The first call builds the instance from the given Context; later calls return that same
     * instance and ignore their argument.
     */
    public static DataManager getInstance(Context application) {
        if(sInstance == null) {
            synchronized (DataManager.class) {
                sInstance = new DataManager(application);
            }
        }
        return sInstance;
    }

    private IAsyncJobServices mAsyncJobServices;
    private IDatabaseService mDatabaseServices;

    private DataManager(Context application) {
        mAsyncJobServices = AsyncJobServicesImpl.getInstance();
        mDatabaseServices = DatabaseServiceImpl.getInstance(application);
    }

    public IAsyncJobServices getAsyncJobServices() {
        return mAsyncJobServices;
    }

    public IDatabaseService getDatabaseServices() {
        return mDatabaseServices;
    }

}
