/*
 * Collects the settings of two buttons in plain fields with getters and setters. Because it is
 * Serializable rather than Parcelable, it can go into an Intent or Bundle as one serialized
 * object.
 */
package com.zentafen.library.entity;

import java.io.Serializable;

/**
 * The two buttons of a UserRelatedDialog: text, text colour and background resources.
 */
public class UserRelatedInfo implements Serializable {
    /**
     * Fields ending in 1 belong to the first button and those ending in 2 to the second. Unset
     * strings stay null, and unset colours and resource ids stay 0.
     */
    private String butTxt1;
    private int butTxtColor1;
    private int butBgResId1;
    private String butTxt2;
    private int butTxtColor2;
    private int butBgResId2;

    public String getButTxt1() {
        return butTxt1;
    }

    public void setButTxt1(String butTxt1) {
        this.butTxt1 = butTxt1;
    }

    public int getButTxtColor1() {
        return butTxtColor1;
    }

    public void setButTxtColor1(int butTxtColor1) {
        this.butTxtColor1 = butTxtColor1;
    }

    public int getButBgResId1() {
        return butBgResId1;
    }

    public void setButBgResId1(int butBgResId1) {
        this.butBgResId1 = butBgResId1;
    }

    public String getButTxt2() {
        return butTxt2;
    }

    public void setButTxt2(String butTxt2) {
        this.butTxt2 = butTxt2;
    }

    public int getButTxtColor2() {
        return butTxtColor2;
    }

    public void setButTxtColor2(int butTxtColor2) {
        this.butTxtColor2 = butTxtColor2;
    }

    public int getButBgResId2() {
        return butBgResId2;
    }

    public void setButBgResId2(int butBgResId2) {
        this.butBgResId2 = butBgResId2;
    }
}
