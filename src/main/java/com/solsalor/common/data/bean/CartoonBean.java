/*
 * Data holder for one item in the list that getCategoryCartoons returns, with a getter and setter
 * for each field. It has no logic. Every value is exactly what was set or deserialized, and object
 * fields stay null when absent.
 */
package com.solsalor.common.data.bean;

public class CartoonBean {
    /**
     * An int, matching CartoonCategoryBean.categoryId and the int path argument of
     * getCategoryCartoons.
     */
    private int categoryId;
    private String categoryName;
    /**
     * eduId, questionId and resourceId are longs, unlike the int categoryId.
     */
    private long eduId;
    private String headerName;
    private String imageUrl;
    private String link;
    private long questionId;
    private long resourceId;
    private String secondCategoryName;
    /**
     * A String here, while CartoonCategoryBean.seqNo is an int, so the two are not directly
     * comparable.
     */
    private String seqNo;
    private String shortUrl;
    /**
     * A primitive int, so it reads 0 when the response leaves it out.
     */
    private int viewNum;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getEduId() {
        return eduId;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public long getQuestionId() {
        return questionId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEduId(long eduId) {
        this.eduId = eduId;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
