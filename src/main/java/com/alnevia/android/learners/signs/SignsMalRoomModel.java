package com.alnevia.android.learners.signs;

import androidx.room.Entity;

import com.alnevia.android.learners.qbank.BaseQBankRoomModel;

/**
 * The Malayalam signs, in the same columns as SignForTestRoomModel.
 */
@Entity(tableName = "signs_mal_room")
public class SignsMalRoomModel extends BaseQBankRoomModel {
}
