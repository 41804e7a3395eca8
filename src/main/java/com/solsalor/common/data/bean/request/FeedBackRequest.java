/*
 * Request model carrying the feedback text as its single field, fixed once by the constructor.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 意见反馈
 */

public class FeedBackRequest extends BaseRequestModel {
    private String feedback;

    public FeedBackRequest(String feedback) {
        this.feedback = feedback;
    }
}
