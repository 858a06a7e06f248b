package com.alnevia.android.learners.models;

import com.alnevia.android.learners.qbank.BaseQBankRoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One test: its questions in the order they are asked, the number of rounds, and the right and
 * wrong answers so far.
 */
public class LicenceExam {

    private List<BaseQBankRoomModel> mQuestions = new ArrayList<>();
    private int mNumRounds;
    private int mNextIndex = 0;
    private int mRight = 0;
    private int mWrong = 0;

    public void setQuestions(List<BaseQBankRoomModel> questions) {
        mQuestions = questions;
    }

    public void setNumRounds(int numRounds) {
        mNumRounds = numRounds;
    }

    public BaseQBankRoomModel getNextQuestion() {
        return mQuestions.get(mNextIndex++);
    }

    public void incrementRightAnswers() {
        mRight++;
    }

    public void incrementWrongAnswers() {
        mWrong++;
    }

    public int getRight() {
        return mRight;
    }

    /**
     * Over once the set number of rounds is answered, or when no question is left to ask.
     */
    public boolean isGameOver() {
        return mRight + mWrong >= mNumRounds || mNextIndex >= mQuestions.size();
    }
}
