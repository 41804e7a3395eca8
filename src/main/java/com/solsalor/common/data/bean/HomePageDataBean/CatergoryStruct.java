/*
 * Holds the category section of the home page: a seqNo, a boolean show flag and a list of
 * CatergoryBean entries. Each entry has an id, a name, four image URL strings and its own seqNo.
 * The accessors store and return the list by reference.
 */
package com.solsalor.common.data.bean.HomePageDataBean;

import java.util.ArrayList;

public class CatergoryStruct {
    private ArrayList<CatergoryBean> dataList;
    private int seqNo;
    private boolean showType;

    public ArrayList<CatergoryBean> getDataList() {
        return dataList;
    }

    public boolean getShowType(){
        return this.showType;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setDataList(ArrayList<CatergoryBean> dataList) {
        this.dataList = dataList;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setShowType(boolean showType){
        this.showType = showType;
    }

    /**
     * Non-static inner class, so building one directly needs an enclosing CatergoryStruct.
     */
    public class CatergoryBean{
        public int categoryId;
        public String categoryName;
        public String urlActivity;
        public String urlUnactivity;
        public String urlActivityHome;
        public String urlUnactivityHome;
        public int seqNo;
    }
}
