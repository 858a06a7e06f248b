package com.alnevia.android.learners.qbank;

import androidx.room.Entity;

/**
 * The questions of the last test, copied in as they are answered.
 */
@Entity(tableName = "exam_q_bank_room")
public class ExamQBankRoomModel extends BaseQBankRoomModel {
}
