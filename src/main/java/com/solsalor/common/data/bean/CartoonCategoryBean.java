/*
 * Data holder for one category from getCategories, with a getter and setter per field and no
 * logic. Its categoryId is the value passed into the path of getCategoryCartoons.
 */
package com.solsalor.common.data.bean;

public class CartoonCategoryBean {

    private int categoryId;
    private String categoryName;
    /**
     * An int, while CartoonBean.seqNo is a String.
     */
    private int seqNo;
    /**
     * There are four URL fields: the activity and unactivity variants, each in a plain and a home
     * form, and all of them stay null if not supplied.
     */
    private String urlActivity;
    private String urlActivityHome;
    private String urlUnactivity;
    private String urlUnactivityHome;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getUrlActivity() {
        return urlActivity;
    }

    public String getUrlActivityHome() {
        return urlActivityHome;
    }

    public String getUrlUnactivity() {
        return urlUnactivity;
    }

    public String getUrlUnactivityHome() {
        return urlUnactivityHome;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setUrlActivity(String urlActivity) {
        this.urlActivity = urlActivity;
    }

    public void setUrlActivityHome(String urlActivityHome) {
        this.urlActivityHome = urlActivityHome;
    }

    public void setUrlUnactivity(String urlUnactivity) {
        this.urlUnactivity = urlUnactivity;
    }

    public void setUrlUnactivityHome(String urlUnactivityHome) {
        this.urlUnactivityHome = urlUnactivityHome;
    }
}
