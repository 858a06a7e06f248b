/*
 * Room entity for mal_q_bank_room that takes all its fields from BaseQBankRoomModel.
 */
package com.alnevia.android.learners.qbank;

import androidx.room.Entity;

@Entity(tableName = "mal_q_bank_room")
public class MalQBankRoomModel extends BaseQBankRoomModel {
}
