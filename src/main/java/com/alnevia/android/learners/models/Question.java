/*
 * Holds a question's text, answer, two options and bmp in mutable fields set through setters. Only
 * question and answer can be read back; option1, option2 and bmp have setters but no getters here.
 */
package com.alnevia.android.learners.models;

/**
 * A question read by DBHelper from the bundled SQLite database.
 */
public class Question {

    private String mQuestion;
    private String mAnswer;
    private String mOption1;
    private String mOption2;
    private String mBmp;

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public void setOption1(String option1) {
        mOption1 = option1;
    }

    public void setOption2(String option2) {
        mOption2 = option2;
    }

    public void setBmp(String bmp) {
        mBmp = bmp;
    }
}
