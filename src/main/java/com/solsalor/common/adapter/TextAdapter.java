/*
 * Binds a list of TextBean items to rows of the given layout, putting each item's text into the
 * row's tv_title view.
 */
package com.solsalor.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solsalor.common.R;
import com.solsalor.common.data.bean.TextBean;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public TextAdapter(int layoutResId, List<TextBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextBean bean) {
        helper.setText(R.id.tv_title, bean.getText());
    }
}
