package com.alnevia.android.learners.signs;

import androidx.room.Entity;

import com.alnevia.android.learners.qbank.BaseQBankRoomModel;

/**
 * The English signs: the meaning is the answer and bmp names the sign's image.
 */
@Entity(tableName = "sign_for_test_room")
public class SignForTestRoomModel extends BaseQBankRoomModel {
}
