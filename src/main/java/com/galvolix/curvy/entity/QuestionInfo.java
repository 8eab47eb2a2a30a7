/*
 * A parcelable about-me question made of an id, the question text, a hint and an answer. Only the
 * answer can be changed after the object is created.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An about-me question: its text, a hint (remark) and the user's answer, if any.
 */
public class QuestionInfo implements Parcelable {
    private int id;
    private String content;
    private String remark;
    private String answer;

    public QuestionInfo() {
    }

    /**
     * Reads the id and then three strings, in the same order writeToParcel writes them.
     */
    protected QuestionInfo(Parcel in) {
        id = in.readInt();
        content = in.readString();
        remark = in.readString();
        answer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(remark);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionInfo> CREATOR = new Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel in) {
            return new QuestionInfo(in);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * The only setter, so editing a question changes its answer alone.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
