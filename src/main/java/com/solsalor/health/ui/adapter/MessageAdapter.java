/*
 * Binds each MessageBean to a row. The row shows the doctor's avatar and name, a content line and
 * a prompt chosen by message type, the time, and a read state.
 */
package com.solsalor.health.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solsalor.common.data.bean.MessageBean;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.health.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ImageView ivHead = helper.getView(R.id.ic_head);
        GlideImageLoader.loadImageWithDefaults(mContext, item.getDoctorAvatarImageUrl(), ivHead);
        helper
                .setText(R.id.doctor_name, item.getDoctorName() + "医生")
                .setText(R.id.content, item.getType() == 1 ? item.getInputText() : item.getHeadName())
                .setText(R.id.time, item.getTimeStr())
                .setText(R.id.tip, item.getType() == 1 ? "提醒您看" : "推荐您浏览");

        // Read messages hide the point and disable the status view, and unread ones show it and
        // enable it. Because each branch sets all three, a reused row carries nothing over.
        if (item.isRead()) {
            helper.setGone(R.id.point, false).setText(R.id.status,"已读");
            helper.getView(R.id.status).setEnabled(false);
        } else {
            helper.setGone(R.id.point, true).setText(R.id.status,"未读");
            helper.getView(R.id.status).setEnabled(true);
        }

    }
}
