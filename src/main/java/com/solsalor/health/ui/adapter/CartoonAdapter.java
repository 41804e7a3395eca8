/*
 * Binds each CartoonBean to a list row: a rounded image, a title, a subtitle that is hidden when
 * empty, and a view count.
 */
package com.solsalor.health.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solsalor.common.data.bean.CartoonBean;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.health.R;

import java.util.List;

public class CartoonAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> {

    public CartoonAdapter(int layoutResId, List<CartoonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CartoonBean item) {
        TextView tvSubtitle = helper.getView(R.id.tv_sub_title);
        ImageView ivBottom = helper.getView(R.id.iv_bottom);
        GlideImageLoader.loadRoundedImage(mContext, item.getImageUrl(), ivBottom, 10);
        helper.setText(R.id.tv_title, item.getHeaderName());
        if (!TextUtils.isEmpty(item.getSecondCategoryName())) {
            tvSubtitle.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_sub_title, item.getSecondCategoryName());
        } else {
            // INVISIBLE keeps the subtitle's space, so rows with and without a subtitle line up
            // the same way.
            tvSubtitle.setVisibility(View.INVISIBLE);
        }
        // A count of zero hides both the number and its icon. The text is set in every case, so a
        // reused row does not keep an earlier count.
        helper.setText(R.id.tv_number, item.getViewNum() + "")
                .setVisible(R.id.tv_number, item.getViewNum() != 0)
                .setVisible(R.id.ic_number, item.getViewNum() != 0);

    }
}
