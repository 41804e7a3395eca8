/*
 * Push message holder whose ten String fields can travel between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in exactly that order. CREATOR is the factory the framework uses to rebuild instances
 * and arrays.
 */
package com.solsalor.common.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息
 */
public class PushBean implements Parcelable {

    private String content;
    private String objId;
    private String pushIcon;
    private String pushId;
    private String pushSubType;
    private String pushTime;
    private String pushType;
    private String redirectUrl;
    private String summary;
    private String title;

    public PushBean() {
    }

    /**
     * The read order has to match writeToParcel field for field; adding, removing or reordering
     * one side alone shifts every later value into the wrong field.
     */
    protected PushBean(Parcel in) {
        content = in.readString();
        objId = in.readString();
        pushIcon = in.readString();
        pushId = in.readString();
        pushSubType = in.readString();
        pushTime = in.readString();
        pushType = in.readString();
        redirectUrl = in.readString();
        summary = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getObjId() {
        return objId;
    }

    public String getPushIcon() {
        return pushIcon;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushSubType() {
        return pushSubType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getPushType() {
        return pushType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setPushIcon(String pushIcon) {
        this.pushIcon = pushIcon;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushSubType(String pushSubType) {
        this.pushSubType = pushSubType;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is content, objId, pushIcon, pushId, pushSubType, pushTime, pushType,
        // redirectUrl, summary, title, and the constructor must mirror it.
        dest.writeString(content);
        dest.writeString(objId);
        dest.writeString(pushIcon);
        dest.writeString(pushId);
        dest.writeString(pushSubType);
        dest.writeString(pushTime);
        dest.writeString(pushType);
        dest.writeString(redirectUrl);
        dest.writeString(summary);
        dest.writeString(title);
    }

    /**
     * The framework finds this public static field by name to unparcel PushBean, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel in) {
            return new PushBean(in);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };
}
