/*
 * Parcelable MutableArray with an int type and an attribution string, ordered by the length of its
 * label. The label is "attribution - key", so sorting puts the shortest labels first. In the
 * parcel, type and then attribution follow the parent fields.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentafen.library.entity.MutableArray;

public class PluserMutableArray extends MutableArray implements Comparable<PluserMutableArray> {
    private int type;
    private String attribution;

    /**
     * type stays 0 with this constructor.
     */
    public PluserMutableArray(String cloudId, String key, String img, String attribution) {
        super(cloudId, key, img);
        this.attribution = attribution;
    }

    public PluserMutableArray(int type, String cloudId, String key, String img, String attribution) {
        super(cloudId, key, img);
        this.type = type;
        this.attribution = attribution;
    }

    public PluserMutableArray(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.attribution = in.readString();
    }

    public static final Parcelable.Creator<PluserMutableArray> CREATOR = new Parcelable.Creator<PluserMutableArray>() {
        @Override
        public PluserMutableArray createFromParcel(Parcel in) {
            return new PluserMutableArray(in);
        }

        @Override
        public PluserMutableArray[] newArray(int size) {
            return new PluserMutableArray[size];
        }
    };

    /**
     * The order here must match the parcel constructor: parent fields, then type, then
     * attribution.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.attribution);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Example: attribution "Music" and key "Jazz" give "Music - Jazz", length 12. A null
     * attribution or key is joined as the text "null", which adds 4.
     */
    public int getDisplayLength() {
        String str = getAttribution() + " - " + getKey();
        return str.length();
    }

    @Override
    public int compareTo(PluserMutableArray array) {
        // Negative when this label is shorter and zero when the lengths are equal, even if the
        // text differs. String lengths are small enough that the subtraction cannot overflow.
        return getDisplayLength() - array.getDisplayLength();
    }
}
