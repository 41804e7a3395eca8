/*
 * Single-method contract for anything that can supply text, as SimpleTextBean does.
 */
package com.solsalor.common.data.bean;

public interface TextBean {
    String getText();
}
