/*
 * Binds home-page category items into grid cells through BaseQuickAdapter: each cell shows the
 * category name and an image loaded by GlideImageLoader, and a tap calls Router.navigateCartoon
 * with that item's categoryId.
 */
package com.solsalor.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solsalor.common.Router;
import com.solsalor.common.data.bean.HomePageDataBean.CatergoryStruct;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.main.R;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CatergoryStruct.CatergoryBean, BaseViewHolder> {

    public CategoryAdapter(List<CatergoryStruct.CatergoryBean> list) {
        super(R.layout.layout_home_grid_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper,
                              final CatergoryStruct.CatergoryBean item) {

        helper.setText(R.id.text, item.categoryName);

        ImageView imageView = helper.getView(R.id.image);
        GlideImageLoader.loadImageWithDefaults(mContext, item.urlActivityHome, imageView);

        // The listener is reattached on every bind, so a recycled cell always navigates for the
        // item it currently shows.
        helper.itemView.setOnClickListener(v -> onCategoryClick(item, v));
    }

    private static void onCategoryClick(CatergoryStruct.CatergoryBean item, View view) {
        Router.navigateCartoon(item.categoryId);
    }

}
