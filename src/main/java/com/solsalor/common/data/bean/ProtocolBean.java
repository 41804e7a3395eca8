/*
 * Data holder for the getProtocol response, with a getter and setter per field and no logic.
 */
package com.solsalor.common.data.bean;

public class ProtocolBean {
    private String contents;
    private long patientId;
    /**
     * The field and its accessors share the spelling protocloType, so renaming any one of them
     * breaks name-based JSON mapping.
     */
    private int protocloType;
    /**
     * The protocolId field is an int, whereas patientId is a long.
     */
    private int protocolId;
    private String versionNo;

    public String getContents() {
        return contents;
    }

    public long getPatientId() {
        return patientId;
    }

    public int getProtocloType() {
        return protocloType;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public void setProtocloType(int protocloType) {
        this.protocloType = protocloType;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
