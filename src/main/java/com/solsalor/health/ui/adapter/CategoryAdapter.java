/*
 * Binds category tabs. The tab whose categoryId equals selectedId gets its active image and
 * highlight text color. Every other tab gets its inactive image and the default color.
 */
package com.solsalor.health.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solsalor.common.data.bean.CartoonCategoryBean;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.health.R;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CartoonCategoryBean, BaseViewHolder> {

    /**
     * This starts at 0, so until setSelectedId is called, only a category whose id is 0 shows as
     * selected.
     */
    private int selectedId;

    public CategoryAdapter(int layoutResId, List<CartoonCategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CartoonCategoryBean item) {
        ImageView ivTop = helper.getView(R.id.iv_top);
        TextView tvTop = helper.getView(R.id.tv_top);
        if (selectedId == item.getCategoryId()) {
            GlideImageLoader.loadImageWithPlaceholder(mContext, item.getUrlActivity(), R.drawable.ic_error, ivTop);
            // Both branches set the image and the color, so a recycled row never keeps the
            // previous selection styling.
            tvTop.setTextColor(mContext.getResources().getColor(R.color.text_color_35CBCA));
        } else {
            GlideImageLoader.loadImageWithPlaceholder(mContext, item.getUrlUnactivity(), R.drawable.ic_error, ivTop);
            tvTop.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
        }
        helper.setText(R.id.tv_top, item.getCategoryName());
    }

    /**
     * This only stores the id. Rows show the new selection the next time the adapter binds them,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
