/*
 * Holds one home-page banner section: its position (seqNo), a show flag, and the list of banner
 * entries. Each entry can carry a class name and a parameter map under AndroidData. The class has
 * only getters and setters, and nothing is validated or copied.
 */
package com.solsalor.common.data.bean.HomePageDataBean;

import java.util.ArrayList;
import java.util.Map;

public class BannerStruct {
    private int seqNo;
    private boolean showType;
    private ArrayList<BannerBean> dataList;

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

    public ArrayList<BannerBean> getDataList(){
        return this.dataList;
    }
    public void setDataList(ArrayList<BannerBean> dataList){
        this.dataList = dataList;
    }

    /**
     * Non-static inner class, so code that builds one by hand needs an enclosing BannerStruct
     * instance. Its showType is an int, unlike the section's boolean.
     */
    public class BannerBean{
        public int id;
        public String imageName;
        public String imagePath;
        public int seqNo;
        public int showType;
        public int type;
        public AndroidData moduleAndroidData;
        public String link;
    }

    public class AndroidData{
        public String clazzName;
        public Map<String,Object> paramName;
    }

}
