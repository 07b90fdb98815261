/*
 * Binds each entry of the create list from MessageBean into the same item_message row as the add
 * list: the avatar from ghead, the introduce text, and a percent icon chosen from type. The avatar
 * bypasses Glide's disk and memory caches, so each bind loads it fresh.
 */
package com.ellefen.one_day.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellefen.one_day.R;
import com.ellefen.one_day.bean.MessageBean;

public class MessageEstablishAdapter extends BaseQuickAdapter<MessageBean.InfoBean.CreateListBean, BaseViewHolder> {

    public MessageEstablishAdapter() {
        super(R.layout.item_message, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.InfoBean.CreateListBean bean) {
        // A fresh millisecond timestamp on every bind makes each signature key unique, so repeated
        // binds of one URL never reuse a cached image.
        String updateTime = String.valueOf(System.currentTimeMillis());
        //以缓存系统时间，防止缓存
        RequestOptions options = new RequestOptions()
                .signature(new ObjectKey(updateTime))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(mContext).load(bean.getGhead()).apply(options).into((ImageView) helper.getView(R.id.im_head));
        helper.setText(R.id.tv_contetn, bean.getIntroduce());
        // Types 1, 2, 3 and 4 give the 25, 50, 75 and 90 icons. Other values leave im_item
        // untouched, so a reused view keeps its old icon.
        switch (bean.getType()) {
            case 1:
                helper.setImageResource(R.id.im_item,R.mipmap.icon_percent_25);
                break;
            case 2:
                helper.setImageResource(R.id.im_item,R.mipmap.icon_percent_50);
                break;
            case 3:
                helper.setImageResource(R.id.im_item,R.mipmap.icon_percent_75);
                break;
            case 4:
                helper.setImageResource(R.id.im_item,R.mipmap.icon_percent_90);
                break;
        }
    }
}
