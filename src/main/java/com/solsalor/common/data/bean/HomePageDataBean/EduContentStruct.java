/*
 * Holds the latest-education-content section of the home page, with the same seqNo, show flag and
 * dataList shape as the banner and category sections. Each EduContentBean carries question,
 * category, resource and edu ids, display strings, a view count and its own seqNo.
 */
package com.solsalor.common.data.bean.HomePageDataBean;

import java.util.ArrayList;

public class EduContentStruct {
    private int seqNo;
    private boolean showType;
    private ArrayList<EduContentBean> dataList;

    public int getSeqNo(){
        return this.seqNo;
    }
    public void setSeqNo(int seqNo){
        this.seqNo = seqNo;
    }

    public boolean getShowType(){
        return this.showType;
    }
    public void setShowType(boolean showType){
        this.showType = showType;
    }

    public ArrayList<EduContentBean> getDataList(){
        return this.dataList;
    }
    public void setDataList(ArrayList<EduContentBean> dataList){
        this.dataList = dataList;
    }

    /**
     * Non-static inner class, so constructing one outside this class needs an EduContentStruct
     * instance.
     */
    public class EduContentBean{
        public int questionId;
        public int categoryId;
        public String categoryName;
        public String imageUrl;
        public String link;
        public String shortUrl;
        public int resourceId;
        public int eduId;
        public int viewNum;
        public int seqNo;
        public String headerName;
    }

}
