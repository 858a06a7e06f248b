package com.alnevia.android.learners.models;

/**
 * One drawer entry: its name, an optional sub name, its icon and the activity class it opens.
 */
public class DrawerItemModel {

    private final String mItemName;
    private final String mItemSubName;
    private final int mImgResID;
    private final String mClassName;

    public DrawerItemModel(String itemName, String itemSubName, int imgResID, String className) {
        mItemName = itemName;
        mItemSubName = itemSubName;
        mImgResID = imgResID;
        mClassName = className;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getItemSubName() {
        return mItemSubName;
    }

    public int getImgResID() {
        return mImgResID;
    }

    public String getClassName() {
        return mClassName;
    }
}
