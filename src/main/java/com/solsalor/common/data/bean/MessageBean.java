/*
 * Data holder for one entry in the paged getMessages result. The only logic is in isRead and read,
 * which treat readFlag value 2 as read.
 */
package com.solsalor.common.data.bean;

public class MessageBean {

    private String createdTime;
    private String doctorAvatarImageUrl;
    private long doctorId;
    private String doctorName;
    /**
     * The accessors name this field HeadName while the field itself is headerName.
     */
    private String headerName;
    private long hospitalId;
    private String hospitalName;
    private long id;
    private String imageUrl;
    private String inputText;
    private long patientId;
    /**
     * The value 2 means read; any other value, including the default 0, counts as unread.
     */
    private int readFlag;
    private String sendMessage;
    private String shortUrl;
    private String timeStr;
    /**
     * An int that this class never interprets.
     */
    private int type;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDoctorAvatarImageUrl() {
        return doctorAvatarImageUrl;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadName() {
        return headerName;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInputText() {
        return inputText;
    }

    public long getPatientId() {
        return patientId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return readFlag == 2;
    }

    /**
     * Sets only this object's flag to 2 and makes no network call; markMessageRead is separate.
     */
    public void read() {
        readFlag = 2;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDoctorAvatarImageUrl(String doctorAvatarImageUrl) {
        this.doctorAvatarImageUrl = doctorAvatarImageUrl;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHeadName(String headName) {
        this.headerName = headName;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setType(int type) {
        this.type = type;
    }
}
