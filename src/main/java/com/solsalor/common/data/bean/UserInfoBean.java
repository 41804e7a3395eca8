/*
 * Data holder for the profile that getUserInfo returns, with a getter and setter for every field
 * and no logic. All fields except doctorNumber are Strings, so numeric or yes/no values arrive as
 * text and are not checked or converted here. The object is a snapshot: nothing in the class
 * refreshes it after other API calls change the profile.
 */
package com.solsalor.common.data.bean;

public class UserInfoBean {
    /**
     * There are two separate image fields, avatar and headimgurl, and each is set and read on its
     * own.
     */
    private String avatar;
    private String birthTime;
    /**
     * Region data comes in pairs: city with cityName, county with countyName, province with
     * provinceName, each pair set independently.
     */
    private String city;
    private String cityName;
    private String county;
    private String countyName;
    /**
     * The only primitive field, so it reads 0 when absent.
     */
    private int doctorNumber;
    private String headimgurl; // 用户头像
    private String healthFileNumber; // 用户健康档案编号
    private String houseHoldType;
    private String idNo; // 用户身份证号
    /**
     * Held as a String, not a boolean, so callers compare text; nothing here updates it after
     * bindWechat or unbindWechat without a new getUserInfo result or a setter call.
     */
    private String isBandWechat; // 是否绑定微信
    private String mobilePhone; // 手机号码
    private String nation;
    private String nickname; // 用户昵称
    private String province; // 省
    private String provinceName;
    private String sex; // 性别
    private String socialCard; // 用户社保卡编号
    private String workUnit; // 工作单位

    public String getAvatar() {
        return avatar;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCounty() {
        return county;
    }

    public String getCountyName() {
        return countyName;
    }

    public int getDoctorNumber() {
        return doctorNumber;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getHealthFileNumber() {
        return healthFileNumber;
    }

    public String getHouseHoldType() {
        return houseHoldType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIsBandWechat() {
        return isBandWechat;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNation() {
        return nation;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSex() {
        return sex;
    }

    public String getSocialCard() {
        return socialCard;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDoctorNumber(int doctorNumber) {
        this.doctorNumber = doctorNumber;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setHealthFileNumber(String healthFileNumber) {
        this.healthFileNumber = healthFileNumber;
    }

    public void setHouseHoldType(String houseHoldType) {
        this.houseHoldType = houseHoldType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIsBandWechat(String isBandWechat) {
        this.isBandWechat = isBandWechat;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSocialCard(String socialCard) {
        this.socialCard = socialCard;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}
