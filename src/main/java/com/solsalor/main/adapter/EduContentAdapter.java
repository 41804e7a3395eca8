/*
 * Feeds a BaseAdapter from a list of edu content items and reuses row views through a holder kept
 * in each view's tag. Each row shows a rounded image, a title, the category name and a view count,
 * and a tap opens the item's shortUrl in the web view.
 */
package com.solsalor.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.common.Router;
import com.solsalor.common.data.bean.HomePageDataBean.EduContentStruct;
import com.solsalor.common.utils.GlideImageLoader;
import com.solsalor.main.R;

import java.util.List;

public class EduContentAdapter extends BaseAdapter{

    private List<EduContentStruct.EduContentBean> items;
    private Context context;
    private LayoutInflater inflater;

    public EduContentAdapter(Context context, List<EduContentStruct.EduContentBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever its place in the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        EduViewHolder holder;

        // Only a fresh inflation looks up child views; a recycled convertView brings its holder
        // from the tag, avoiding findViewById on every bind.
        if (convertView == null) {
            holder = new EduViewHolder();
            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            view = inflater.inflate(R.layout.layout_home_edu_content_item, null);
            view.setTag(holder);

            holder.layout = view.findViewById(R.id.layout);
            holder.image = view.findViewById(R.id.image);
            holder.title = view.findViewById(R.id.title);
            holder.categoryName = view.findViewById(R.id.category_name);
            holder.viewNum = view.findViewById(R.id.view_num);
            holder.viewImage = view.findViewById(R.id.view_img);

        } else {
            view = convertView;
            holder = (EduViewHolder) convertView.getTag();
        }

        GlideImageLoader.loadRoundedImage(context, items.get(position).imageUrl, holder.image, 10);
        holder.title.setText(items.get(position).headerName);
        holder.categoryName.setText(items.get(position).categoryName);
        holder.viewNum.setText(items.get(position).viewNum + "");

        // A count of 0 hides both the number and its icon, e.g. viewNum 0 leaves only the image,
        // title and category.
        int viewNumVisibility = items.get(position).viewNum == 0 ? View.GONE : View.VISIBLE;
        holder.viewNum.setVisibility(viewNumVisibility);
        holder.viewImage.setVisibility(viewNumVisibility);

        // A new listener capturing this position is set on each bind, so a recycled row opens the
        // URL of the item it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.navigateWebView(items.get(position).shortUrl);
            }
        });
        return view;
    }

    class EduViewHolder {
        RelativeLayout layout;
        ImageView image;
        TextView title;
        TextView categoryName;
        TextView viewNum;
        ImageView viewImage;
    }

}
