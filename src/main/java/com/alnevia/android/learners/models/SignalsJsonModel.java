package com.alnevia.android.learners.models;

/**
 * One signal of the bundled signals.json: its image name and description.
 */
public class SignalsJsonModel {

    private String sign;
    private String desc;

    public String getSign() {
        return sign;
    }

    public String getDesc() {
        return desc;
    }
}
