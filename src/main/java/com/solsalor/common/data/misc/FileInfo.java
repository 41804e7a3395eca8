/*
 * Mutable record for one file. Its path and temporary flag are fixed at construction, while
 * progress, selection, title and url are set later. Until those setters run, they read 0, false,
 * null and null.
 */
package com.solsalor.common.data.misc;

/**
 * 文件信息
 */
public class FileInfo {
    private String path;
    private boolean temporary;
    private int progress;
    private boolean selected;
    private String title;
    private String url;

    public FileInfo(String path, boolean temporary) {
        this.path = path;
        this.temporary = temporary;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getProgress() {
        return progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public boolean isTemporary() {
        return temporary;
    }
}
