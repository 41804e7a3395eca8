/*
 * Groups the three home-page sections (banner, category and latest education contents) into one
 * object. Accessor names differ from the fields they wrap: getBannerStruct reads banner,
 * getCatergoryStruct reads catergory and getEduContentStruct reads latestEduContents. Each stays
 * null until its setter is called.
 */
package com.solsalor.common.data.bean.HomePageDataBean;

public class HomePageDataStruct{
    private BannerStruct banner;
    private CatergoryStruct catergory;
    private EduContentStruct latestEduContents;

    public BannerStruct getBannerStruct() {
        return this.banner;
    }
    public CatergoryStruct getCatergoryStruct() {
        return this.catergory;
    }
    public EduContentStruct getEduContentStruct() {
        return this.latestEduContents;
    }
    public void setBannerStruct(BannerStruct banner) {
        this.banner = banner;
    }
    public void setCatergoryStruct(CatergoryStruct catergory) {
        this.catergory = catergory;
    }
    public void setEduContentStruct(EduContentStruct latestEduContents) {
        this.latestEduContents = latestEduContents;
    }
}
