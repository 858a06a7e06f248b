package com.alnevia.android.learners.qbank;

import androidx.room.Entity;

/**
 * The English question bank; all columns come from BaseQBankRoomModel.
 */
@Entity(tableName = "q_bank_room")
public class QBankRoomModel extends BaseQBankRoomModel {
}
