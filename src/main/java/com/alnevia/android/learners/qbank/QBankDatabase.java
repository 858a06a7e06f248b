/*
 * Room database at schema version 1 over five entity tables, question banks plus two sign tables,
 * with DAOs for questions and signs; Room generates the implementation.
 */
package com.alnevia.android.learners.qbank;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.alnevia.android.learners.signs.SignForTestRoomModel;
import com.alnevia.android.learners.signs.SignsDao;
import com.alnevia.android.learners.signs.SignsMalRoomModel;

@Database(entities = {ExamQBankRoomModel.class, MalQBankRoomModel.class, QBankRoomModel.class,
        SignForTestRoomModel.class, SignsMalRoomModel.class}, exportSchema = false, version = 1)
public abstract class QBankDatabase extends RoomDatabase {

    public abstract QBankDao qBankDao();

    public abstract SignsDao signsDao();

}
