/*
 * Carries a release's version code, version name, download URL and file name between Android
 * components through Parcel. The constructor reads the fields in exactly the order writeToParcel
 * writes them. CREATOR hands that constructor to the framework, so an instance put into an Intent
 * extra comes back with the same four values. Only url and urlName can be changed after creation.
 */
package com.solsalor.common.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息
 */
public class VersionBean implements Parcelable {
    private int versionCode;
    private String versionName;
    private String url;
    private String urlName;

    /**
     * Instances are only rebuilt from a Parcel; the read order of one int and then three strings
     * must match writeToParcel, or each field would receive another field's value.
     */
    protected VersionBean(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        url = in.readString();
        urlName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(url);
        dest.writeString(urlName);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only plain values and no file descriptors.
        return 0;
    }

    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel in) {
            return new VersionBean(in);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
