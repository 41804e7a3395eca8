/*
 * Carries the unread message count that getInitData returns, defaulting to 0.
 */
package com.solsalor.common.data.bean;

public class HomeInitDataBean {
    private int unReadMsgNums;

    public int getUnReadMsgNums() {
        return unReadMsgNums;
    }

    public void setUnReadMsgNums(int unReadMsgNums) {
        this.unReadMsgNums = unReadMsgNums;
    }
}
