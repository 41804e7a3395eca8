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
        ImageView ivHead = helper.c(R.id.ic_head);
        GlideImageLoader.loadImageWithDefaults(this.b, item.getDoctorAvatarImageUrl(), ivHead);
        helper
                .a(R.id.doctor_name, item.getDoctorName() + "医生")
                .a(R.id.content, item.getType() == 1 ? item.getInputText() : item.getHeadName())
                .a(R.id.time, item.getTimeStr())
                .a(R.id.tip, item.getType() == 1 ? "提醒您看" : "推荐您浏览");

        // A read message gets the point flag false and a disabled status view. An unread one gets
        // true and an enabled status view.
        if (item.isRead()) {
            helper.b(R.id.point, false).a(R.id.status,"已读");
            helper.c(R.id.status).setEnabled(false);
        } else {
            helper.b(R.id.point, true).a(R.id.status,"未读");
            helper.c(R.id.status).setEnabled(true);
        }

    }
}
