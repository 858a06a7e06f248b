/*
 * Shared constants: store link pieces, question-table column names DBHelper looks up, and language
 * codes.
 */
package com.alnevia.android.learners.constants;

public class Constants {

    public static final String PLAY_STORE_LINK_PREFIX = "http://play.google.com/store/apps/details?id=";
    public static final String PACKAGE_NAME = "com.alnevia.android.learners";
    public static final String SNAPPY_TEST = "snappy_test";
    public static final String SCHEME = "package";

    public static final String COL_QUES = "question";
    public static final String COL_ANS = "answer";
    public static final String COL_INC1 = "incorrect1";
    public static final String COL_INC2 = "incorrect2";
    public static final String COL_IMAGE = "image";

    /**
     * DBHelper picks the malQues and signMal tables for MAL_LANG; any other value, not only
     * ENG_LANG, picks the English tables.
     */
    public static final int MAL_LANG = 1;
    public static final int ENG_LANG = 2;
}
