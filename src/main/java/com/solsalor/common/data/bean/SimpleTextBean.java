/*
 * TextBean backed by a single mutable string: getText and getContent both return content, so
 * setContent changes what each returns.
 */
package com.solsalor.common.data.bean;

public class SimpleTextBean implements TextBean {
    private String content;

    public SimpleTextBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
