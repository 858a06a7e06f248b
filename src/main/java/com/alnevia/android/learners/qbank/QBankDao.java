/*
 * Room queries over three question tables: q_bank_room and mal_q_bank_room for reading, paging,
 * random picks, inserts and deletes, and exam_q_bank_room for the chosen exam set, which can be
 * read, added to one row at a time and cleared.
 */
package com.alnevia.android.learners.qbank;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QBankDao {

    @Query("SELECT * FROM q_bank_room")
    List<QBankRoomModel> getAll();

    /**
     * OFFSET skips rows first: limit 10 with offset 20 returns at most rows 21 to 30, and without
     * ORDER BY their order is up to SQLite.
     */
    @Query("SELECT * FROM q_bank_room LIMIT :limit OFFSET :offset")
    List<QBankRoomModel> loadAllQuestionsByPage(int limit, int offset);

    /**
     * Reads mal_q_bank_room, paged as loadAllQuestionsByPage.
     */
    @Query("SELECT * FROM mal_q_bank_room LIMIT :limit OFFSET :offset")
    List<QBankRoomModel> loadAllMalQuestionsByPage(int limit, int offset);

    @Insert
    void insertAll(List<QBankRoomModel> questions);

    @Insert
    void insertAllMal(List<MalQBankRoomModel> questions);

    /**
     * Clears exam_q_bank_room only; the question banks are untouched.
     */
    @Query("DELETE FROM exam_q_bank_room")
    void delete();

    @Query("SELECT DISTINCT * FROM q_bank_room ORDER BY RANDOM() LIMIT :limit")
    List<QBankRoomModel> getQuestionsForExam(int limit);

    @Query("SELECT * FROM q_bank_room WHERE id = :questionID")
    List<QBankRoomModel> getQuestionById(int questionID);

    @Query("SELECT * FROM mal_q_bank_room WHERE id = :questionID")
    List<QBankRoomModel> getMalQuestionById(int questionID);

    @Query("SELECT DISTINCT * FROM mal_q_bank_room ORDER BY RANDOM() LIMIT :limit")
    List<QBankRoomModel> getMalQuestionsForExam(int limit);

    @Query("SELECT * FROM mal_q_bank_room ORDER BY RANDOM() LIMIT :limit")
    List<MalQBankRoomModel> getMalRandom(int limit);

    @Query("SELECT * FROM q_bank_room ORDER BY RANDOM() LIMIT :limit")
    List<QBankRoomModel> getRandom(int limit);

    /**
     * BETWEEN includes both ends, so 1 and 10 yields up to ten rows, ids 1 through 10.
     */
    @Query("SELECT * FROM q_bank_room WHERE id BETWEEN :limit AND :nxtlimit")
    List<QBankRoomModel> getQuesForBank(int limit, int nxtlimit);

    @Query("SELECT * FROM mal_q_bank_room WHERE id BETWEEN :limit AND :nxtlimit")
    List<QBankRoomModel> getMalQuesForBank(int limit, int nxtlimit);

    @Query("SELECT * FROM exam_q_bank_room")
    List<ExamQBankRoomModel> getAllExamQues();

    @Query("SELECT * FROM mal_q_bank_room")
    List<MalQBankRoomModel> getAllMal();

    @Insert
    void insert(ExamQBankRoomModel question);

    /**
     * Room matches the row to remove by the entity's primary key.
     */
    @Delete
    void delete(QBankRoomModel question);

    @Delete
    void deleteMal(MalQBankRoomModel question);

}
