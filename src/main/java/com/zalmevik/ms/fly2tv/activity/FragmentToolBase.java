/*
 * Holds one tool entry: the activity class to launch and the string and drawable resource ids for
 * its name, description and image.
 */
package com.zalmevik.ms.fly2tv.activity;

public class FragmentToolBase {

    private Class<?> mIntentActivity;
    private int mToolName;
    /**
     * -1 means no description; FragmentToolAdapter compares against it to choose the row layout
     * without a description line.
     */
    private int mToolDesc = -1;
    private int mImage;

    public int getmToolName() {
        return mToolName;
    }

    public void setmToolName(int mToolName) {
        this.mToolName = mToolName;
    }

    public int getmToolDesc() {
        return mToolDesc;
    }

    public void setmToolDesc(int mToolDesc) {
        this.mToolDesc = mToolDesc;
    }

    public int getmImage() {
        return mImage;
    }

    public void setmImage(int mImage) {
        this.mImage = mImage;
    }

    public FragmentToolBase() {
    }

    public Class<?> getmIntentActivity() {
        return mIntentActivity;
    }

    public void setmIntentActivity(Class<?> mIntentActivity) {
        this.mIntentActivity = mIntentActivity;
    }

}
