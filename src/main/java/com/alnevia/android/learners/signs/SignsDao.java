/*
 * Reads and bulk-inserts the English and Malayalam sign tables. The exam queries draw a fresh
 * random sample of at most limit rows on every call, and both return SignForTestRoomModel, so
 * either language can feed the same test code.
 */
package com.alnevia.android.learners.signs;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SignsDao {

    @Query("SELECT * FROM sign_for_test_room")
    List<SignForTestRoomModel> getAllSigns();

    @Query("SELECT * FROM signs_mal_room")
    List<SignsMalRoomModel> getAllMalSigns();

    @Insert
    void insertAllSigns(List<SignForTestRoomModel> signs);

    @Insert
    void insertAllMalSigns(List<SignsMalRoomModel> signs);

    /**
     * With limit 10 on a table of 6 rows, this returns all 6 rows in random order.
     */
    @Query("SELECT * FROM sign_for_test_room ORDER BY RANDOM() LIMIT :limit")
    List<SignForTestRoomModel> getSignsForExam(int limit);

    /**
     * Reads the Malayalam table into SignForTestRoomModel, whose columns are the same.
     */
    @Query("SELECT * FROM signs_mal_room ORDER BY RANDOM() LIMIT :limit")
    List<SignForTestRoomModel> getMalSignsForExam(int limit);
}
