/*
 * Performs the same binding as the money list adapter but inflates item_product_list, so that
 * layout must contain the same five view ids.
 */
package com.dravenix.elevena.huoying.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.bean.ProductListBean;

import java.util.List;

public class ProductListAdapter extends BaseListAdapter<ProductListBean.DataBean.KzsBean> {
    public ProductListAdapter(Context context, List<ProductListBean.DataBean.KzsBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_list;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        // If the layout lacks one of these ids, findView returns null and the matching call below
        // throws NullPointerException.
        ImageView ivCompany = holder.findView(R.id.iv_company);
        TextView tvCompanyDes = holder.findView(R.id.tv_company_des);
        TextView tvCurrentMoney = holder.findView(R.id.tv_current_money);
        TextView tvCurrentRate = holder.findView(R.id.tv_current_rate);
        TextView tvSmallTitle = holder.findView(R.id.tv_small_title);
        if (items != null) {
            // Glide.with(context) ties the image request to the context's lifecycle; the image
            // loads asynchronously and fills the view when ready.
            Glide.with(context).load(items.get(position).getPic()).into(ivCompany);
            tvCompanyDes.setText(items.get(position).getTitle());
            tvCurrentMoney.setText("Rp " + items.get(position).getMax_ed());
            // rililv is a String, so setText shows it unchanged; an int argument would instead be
            // read as a resource id.
            tvCurrentRate.setText(items.get(position).getRililv());
            tvSmallTitle.setText(items.get(position).getSub_title());
        }
        return convertView;
    }
}
