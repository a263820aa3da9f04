/*
 * Media details that can travel through an Android Parcel: license, actor and director lists, clip
 * and fee flags, title, rate, icon url, summary and update mark. A Parcel is read back in
 * sequence, so writeToParcel and the Parcel constructor must handle the fields in the same order
 * and with the same types.
 */
package com.zalmevik.ms.fly2tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VodMedia implements Parcelable{
    public int license;
    public List<String> actor;
    public List<String> director;
    public int is_clip;
    public String title;
    public String rate;
    public String image_icon_url;
    public int is_fee;
    public String summary;
    public String updateMark;

    /**
     * Reads the fields in exactly the order that writeToParcel writes them. A new field must be
     * added at the same position in both methods.
     */
    protected VodMedia(Parcel in) {
        license = in.readInt();
        actor = in.createStringArrayList();
        director = in.createStringArrayList();
        is_clip = in.readInt();
        title = in.readString();
        rate = in.readString();
        image_icon_url = in.readString();
        is_fee = in.readInt();
        summary = in.readString();
        updateMark = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR for rebuilding instances. newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<VodMedia> CREATOR = new Creator<VodMedia>() {
        @Override
        public VodMedia createFromParcel(Parcel in) {
            return new VodMedia(in);
        }

        @Override
        public VodMedia[] newArray(int size) {
            return new VodMedia[size];
        }
    };

    @Override
    public String toString() {
        return "VodMedia [license=" + license + ", actor=" + actor + ", director=" + director + ", is_clip=" + is_clip
                + ", title=" + title + ", rate=" + rate + ", image_icon_url=" + image_icon_url + ", is_fee=" + is_fee
                + ",summary=" + summary + "updateMark = " + updateMark + "]";

    }

    @Override
    public int describeContents() {
        // Zero means the object has no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(license);
        dest.writeStringList(actor);
        dest.writeStringList(director);
        dest.writeInt(is_clip);
        dest.writeString(title);
        dest.writeString(rate);
        dest.writeString(image_icon_url);
        dest.writeInt(is_fee);
        dest.writeString(summary);
        dest.writeString(updateMark);
    }
}
