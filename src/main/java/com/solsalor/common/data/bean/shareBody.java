/*
 * Carries the four strings of a share: two titles, the target URL and the image URL. Gson can fill
 * it from JSON, and it implements Parcelable so it can be passed between Android components. The
 * constructor that reads a Parcel and writeToParcel must keep the same field order.
 */
package com.solsalor.common.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description :分享内容实体类
 */
public class shareBody implements Parcelable{

    /**
     * Gson writes this field under "title" and, when reading, accepts either "title" or "title1".
     * The three fields below follow the same value/alternate pattern.
     */
    @SerializedName(value = "title",alternate = "title1")
    private String title1;
    @SerializedName(value = "desc",alternate = "title2")
    private String title2;
    @SerializedName(value = "contentUrl",alternate = "shareUrl")
    private String shareUrl;
    @SerializedName(value = "imgUrl",alternate = "shareImageUrl")
    private String shareImageUrl;

    public shareBody() {
    }

    /**
     * Reads in the exact order writeToParcel writes: title1, title2, shareUrl, shareImageUrl.
     * Reordering either side would silently put values into the wrong fields.
     */
    protected shareBody(Parcel in) {
        title1 = in.readString();
        title2 = in.readString();
        shareUrl = in.readString();
        shareImageUrl = in.readString();
    }

    /**
     * Android requires a public static CREATOR on Parcelable types to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<shareBody> CREATOR = new Creator<shareBody>() {
        @Override
        public shareBody createFromParcel(Parcel in) {
            return new shareBody(in);
        }

        @Override
        public shareBody[] newArray(int size) {
            return new shareBody[size];
        }
    };

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }


    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }
    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title1);
        dest.writeString(title2);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
    }
}
