/*
 * Request model naming one message to mark read; the boxed Long is what lets a null id stand for
 * every message.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 标记消息已读, messageId 为空时全部已读
 */

public class ReadMessageRequest extends BaseRequestModel {
    private Long messageId;

    public ReadMessageRequest(Long messageId) {
        this.messageId = messageId;
    }
}
