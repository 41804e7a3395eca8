/*
 * Builds the home-page image carousel. The constructor copies the given banner beans into a local
 * list. createView inflates the container into the parent, gives the banner widget one image path
 * per bean, starts autoplay and routes taps. A tap on a type 1 bean opens its link in a web view,
 * a type 4 bean starts the activity named in its Android data, and any other type does nothing.
 * createView inflates into the parent again each time it is called.
 */
package com.solsalor.main.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solsalor.common.Router;
import com.solsalor.common.data.bean.HomePageDataBean.BannerStruct;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.main.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView {
    private ArrayList<BannerStruct.BannerBean> bannerData;
    /**
     * Click positions index this list, whose order matches the image list built in createView.
     */
    private ArrayList<BannerStruct.BannerBean> banners = new ArrayList<>();
    private Banner banner;
    private Context context;
    private View parentView;

    public HomeBannerView(Context context, View parentView, ArrayList<BannerStruct.BannerBean> data) {
        this.context = context;
        this.parentView = parentView;
        bannerData = data;
        addBanners(data);
    }

    private void openBannerLink(int bannerType,String bannerTitle, String url) {
        // Only showType 2 passes a title, with a null name replaced by a single space; every other
        // show type passes null.
        String eventTitle = bannerType==2 ? (bannerTitle==null?" ":bannerTitle) : null;
        Router.navigateTitledWebView(url, eventTitle);
    }
    private void openModule(BannerStruct.AndroidData data) {
        if (data == null) return;
        try {
            Class clazz = Class.forName(data.clazzName);
            // The class name comes from the banner data, and its parameter object travels as JSON
            // under the class_param extra.
            context.startActivity(new Intent(context, clazz).putExtra("class_param", new Gson().toJson(data.paramName)).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CommonUtils.showToast("未找到该模块");
        }
    }
    private void addBanners(ArrayList<BannerStruct.BannerBean> banners) {
        if (banners != null) {
            this.banners.addAll(banners);
        }
    }
    public View createView() {
        // Passing true attaches the inflated layout to the parent, which is cast to LinearLayout;
        // the returned view is that parent.
        View view = LayoutInflater.from(context).inflate(R.layout.container_home_banner, (LinearLayout)parentView, true);
        banner = view.findViewById(R.id.banner);
        // Set image loader
        banner.setImageLoader(new GlideImageLoader());
        // Set banner data
        List<String> images = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            images.add(banners.get(i).imagePath);
        }

        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(6);
        // Set click listener
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerStruct.BannerBean clicked = banners.get(position);
                if (clicked.type == 1)
                    openBannerLink(clicked.showType, clicked.imageName, clicked.link);
                else if (clicked.type == 4)
                    openModule(clicked.moduleAndroidData);
            }
        });
        banner.start();
        return view;
    }

}
