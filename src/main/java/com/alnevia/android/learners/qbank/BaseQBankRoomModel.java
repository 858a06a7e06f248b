package com.alnevia.android.learners.qbank;

import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns every question and sign table shares: the answer, two wrong options and, for signs,
 * the asset image name in bmp. The id is generated on insert.
 */
public class BaseQBankRoomModel {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String question;
    private String answer;
    private String option1;
    private String option2;
    private String bmp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getBmp() {
        return bmp;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    /**
     * The answer and both wrong options, in random order.
     */
    public List<String> getQuestionOptions() {
        List<String> options = new ArrayList<>();
        options.add(answer);
        options.add(option1);
        options.add(option2);
        Collections.shuffle(options);
        return options;
    }
}
